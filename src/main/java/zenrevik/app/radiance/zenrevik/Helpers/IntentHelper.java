/*
 * Starts a new activity from a caller activity, optionally with a Bundle of extras, and then
 * applies the given enter and exit animation resources. Both overloads follow the same steps:
 * build an explicit Intent for the target class, set the no-animation flag, start the activity,
 * then override the pending transition.
 */
package zenrevik.app.radiance.zenrevik.Helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Static class to help creating new activities
 */
public class IntentHelper
{
    public static void createActivity(Activity caller, Class<?> activityToCreate, int inAnim, int outAnim)
    {
        Intent newActivityIntent = new Intent(caller, activityToCreate);
        newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        caller.startActivity(newActivityIntent);

        // Android applies overridePendingTransition to the transition just requested, so this call
        // has to come after startActivity.
        caller.overridePendingTransition(inAnim, outAnim);
    }

    public static void createActivity(Activity caller, Class<?> activityToCreate, Bundle extra, int inAnim, int outAnim)
    {
        Intent newActivityIntent = new Intent(caller, activityToCreate);
        newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The bundle's extras are copied into the intent before it is started, so the new activity
        // can read them.
        newActivityIntent.putExtras(extra);
        caller.startActivity(newActivityIntent);

        caller.overridePendingTransition(inAnim, outAnim);

    }
}
