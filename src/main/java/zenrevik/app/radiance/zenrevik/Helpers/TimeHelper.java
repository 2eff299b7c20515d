/*
 * Formats a millisecond duration as zero-padded "MM:SS", ignoring sign.
 */
package zenrevik.app.radiance.zenrevik.Helpers;

public class TimeHelper
{
    public static String timeToString(long millisecond)
    {
        // Prepare timer
        int mMinutes = (int) Math.floor(Math.abs(millisecond / 60000));
        // Example: 125000 gives 2 minutes and (125000 - 120000) / 1000 = 5 seconds, so "02:05";
        // -125000 also gives "02:05".
        int mSeconds = (int) (Math.abs(millisecond) - 60000 * mMinutes) / 1000;

        String mMinutesPlaceHolder = "";
        String mSecondsPlaceHolder = "";

        if (mMinutes <= 9)
        {
            mMinutesPlaceHolder = "0";
        }

        if (mSeconds <= 9)
        {
            mSecondsPlaceHolder = "0";
        }

        return mMinutesPlaceHolder + mMinutes + ":" + mSecondsPlaceHolder + mSeconds;

    }
}
