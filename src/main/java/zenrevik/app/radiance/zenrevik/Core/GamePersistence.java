/*
 * Creates the four data-access objects once and hands them out through getters; GameCore holds a
 * single instance.
 */
package zenrevik.app.radiance.zenrevik.Core;

import zenrevik.app.radiance.zenrevik.Database.DAOConfiguration;
import zenrevik.app.radiance.zenrevik.Database.DAOProgression;
import zenrevik.app.radiance.zenrevik.Database.DAOScore;
import zenrevik.app.radiance.zenrevik.Database.DAOStatistics;

public class GamePersistence {

    private DAOScore mDAOScore;
    private DAOProgression mDAOProgression;
    private DAOConfiguration mDAOConfiguration;
    private DAOStatistics mDAOStatistics;

    /**
     * Each DAO receives the context held by GameCore, so this must run after GameCore stores its
     * context, as initializeGameCore does before creating this object.
     */
    public GamePersistence() {
        mDAOScore = new DAOScore(GameCore.getInstance().getContext());
        mDAOProgression = new DAOProgression(GameCore.getInstance().getContext());
        mDAOConfiguration = new DAOConfiguration(GameCore.getInstance().getContext());
        mDAOStatistics = new DAOStatistics(GameCore.getInstance().getContext());
    }

    public DAOScore getDAOScore() {
        return mDAOScore;
    }
    public DAOProgression getDAOProgression() { return mDAOProgression; }
    public DAOConfiguration getDAOConfiguration() { return mDAOConfiguration; }
    public DAOStatistics getDAOStatistics() { return mDAOStatistics; }
}
