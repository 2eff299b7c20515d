/*
 * Lazy singleton: the first getInstance call creates the instance, and later calls return that
 * same object.
 */
package zenrevik.app.radiance.zenrevik.PlayGames;

public class GooglePlayGame
{
    private static GooglePlayGame mInstance = null;

    public static GooglePlayGame getInstance()
    {
        if(mInstance == null)
        {
            mInstance =  new GooglePlayGame();
        }
        return mInstance;
    }
}
