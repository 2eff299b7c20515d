package zenrevik.app.radiance.zenrevik.Interfaces;

import zenrevik.app.radiance.zenrevik.Enums.GameMode;
import zenrevik.app.radiance.zenrevik.Enums.MessageResult;
import zenrevik.app.radiance.zenrevik.Enums.ObjectiveMode;
import zenrevik.app.radiance.zenrevik.Enums.SyllableDirection;
import zenrevik.app.radiance.zenrevik.Types.World;

/**
 *
 * Listener for UI when Game Core Simulator ask for refreshing UI data
 *
 */
public interface IGameSimulatorListener
{
    /**
     * Call when the game has lost or ended
     *
     */
    public void onEndGame();

    /**
     *
     * Refresh the information on the answer
     *
     * @param answer The current answer
     */
    public void onAnswerChanged(String answer);

    /**
     * answerList arrives as one String rather than a collection.
     */
    public void onAnswerListChanged(String answerList);

    /**
     * Signals that the current answer should be emptied; no value is passed.
     */
    public void onClearAnswer();

    /**
     * Sent when the syllable or its direction changes within a level, separately from
     * onLevelChanged.
     */
    public void onSyllableChanged(String syllable, SyllableDirection syllableDirection);


    /**
     *
     * Refresh the information on the player score
     *
     *
     * @param scoreTotal number of point the player has for this level
     */
    public void onScoreChanged(int scoreTotal);

    /**
     *
     * Refresh the information on the player stars
     *
     *
     * @param star number of stars the player has for this level
     */
    public void onStarChanged(int star);

    /**
     *
     * Refresh the information on the rounds left
     *
     *
     * @param roundRemaining number of rounds left for the player in round mode
     */
    public void onRoundRemainingChanged(int roundRemaining);

    /**
     *
     * Refresh the information on the remaining time
     *
     *
     * @param timeRemaining the remaining time
     */
    public void onTimeRemainingChanged(int timeRemaining);

    /**
     *
     * Refresh the information on the remaining diamonds
     *
     *
     * @param diamondRemaining number of diamonds left for the player at the moment
     */
    public void onDiamondRemainingChanged(int diamondRemaining);

    /**
     * Reports the outcome of one submitted answer: the result, the syllable, the answer (for a
     * wrong answer or a time-out, a valid word for the syllable instead), the points it added or
     * took away, and the count of consecutive good answers.
     */
    public void onReceiveMessage(MessageResult result, String syllable, String answer, int score, int consecutiveGoodAnswer, SyllableDirection syllableDirection);


    /**
     * progressAbsolute counts toward objective, progressPercent is its share of objective in
     * percent; objectiveMode says what is being counted.
     */
    public void onProgressChanged(int progressAbsolute, int progressPercent, int objective, ObjectiveMode objectiveMode);

    /**
     * Call when the level has changed
     *
     * @param world The current world the player plays
     * @param levelID The ID of the level the player plays
     * @param gameMode The game mode of this level
     * @param objectiveMode The type of objective for the player to win this level
     * @param maxTime The time limit of this level
     * @param maxRound The number of rounds of this level
     * @param objective The amount needed by the player to reach the objective of this level
     * @param syllable The syllable the player needs to make words with for this level
     * @param syllableDirection The direction of the syllable for this level
     */
    public void onLevelChanged(World world, int levelID, GameMode gameMode, ObjectiveMode objectiveMode, int maxTime, int maxRound, int objective, String syllable, SyllableDirection syllableDirection);

    /**
     * wordToAdd is the word the joker supplies.
     */
    public void onUseJoker(String wordToAdd);


}
