/*
 * Runs one level of a word game: each round offers a syllable that the player's answer must be
 * joined to at the front or back, checks the combined word against GameCore's word store, and
 * scores it until the rounds run out. Callers construct it with a level and call
 * prepareGameSimulator to reset per-game state and pick the first syllable. They then call
 * startGameSimulator, which in timed modes starts a clock that ticks every 10 ms. updateAnswer
 * stores typed text and validateAnswer settles a round; the clock calls validateAnswer itself with
 * a "_" marker when time runs out. When no rounds remain, endGame saves the score, level progress
 * and lifetime statistics, then notifies the listener, which receives every result through
 * IGameSimulatorListener callbacks.
 */
package zenrevik.app.radiance.zenrevik.Core;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Enums.GameMode;
import zenrevik.app.radiance.zenrevik.Enums.MessageResult;
import zenrevik.app.radiance.zenrevik.Enums.ObjectiveMode;
import zenrevik.app.radiance.zenrevik.Enums.SyllableDirection;
import zenrevik.app.radiance.zenrevik.Interfaces.IGameSimulatorListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Answer;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.Score;
import zenrevik.app.radiance.zenrevik.Types.World;

/**
 * In timed modes, the tick code runs on the java.util.Timer background thread. Because of that,
 * validateAnswer and the listener callbacks can run there as well as on whatever thread calls the
 * public methods.
 */
public class GameSimulator {

    /**
     * Holds every settled answer in order (good, duplicate, wrong and timed out) as the full word
     * with its syllable. It feeds both the duplicate check and the text list sent to the listener.
     */
    private ArrayList<Answer> mAnswerList = new ArrayList<>();
    private Timer mTimer;
    private Level mLevel;
    private Score mScore = new Score();
    private IGameSimulatorListener mGameSimulatorListener;
    /**
     * Counted in clock ticks of 10 ms each, so a level max time of 3000 gives 30 seconds.
     */
    private int mTimeRemaining;
    private int mRoundRemaining;
    private String mCurrentAnswer;
    private String mSyllable;
    private SyllableDirection mSyllableDirection;
    /**
     * Current streak of good answers. Each duplicate, wrong answer or timeout resets it to 0, and
     * it raises the good-answer score by 5% per step.
     */
    private int mConsecutiveGoodAnswer;
    /**
     * Integer percentage of the objective reached. It can exceed 100, and in score mode it goes
     * negative when penalties push the score below zero.
     */
    private int mProgressPercent;
    private int mProgressAbsolute;
    /**
     * Counts jokers bought in this game only; prepareGameSimulator resets it to 0.
     */
    private int mJokerUsed;
    private boolean mIsGameEnded;
    /**
     * Written by pause and resume on the caller's thread and read by the timer thread on each
     * tick; volatile makes each write visible to the other thread.
     */
    private volatile boolean mIsPaused;

    /**
     * The level must not be null, because setLevel immediately reads its ID.
     */
    public GameSimulator(Level level) {
        setLevel(level);
    }

    private TimerTask onTimer() {
        return new TimerTask() {
            @Override
            public void run() {
                // A paused tick returns before the decrement, so the clock freezes at its current
                // value and never times out during a pause.
                if (mIsPaused) return;
                mTimeRemaining--;

                // mTimer is only null after stopGameSimulator, so a tick that is already running
                // when the game is stopped skips the timeout validation.
                if (mTimeRemaining <= 0) {
                    if (mTimer != null) {
                        mConsecutiveGoodAnswer = 0;
                        mCurrentAnswer = "_"; // Add "_" into mCurrentAnswer to tell ValidateAnswer() that it is called from Timer
                        validateAnswer();
                    }
                }

                // This runs after any timeout validation, so in that case the listener receives
                // the max time that validateAnswer just restored, not zero.
                if (mGameSimulatorListener != null) {
                    mGameSimulatorListener.onTimeRemainingChanged(mTimeRemaining);
                }
            }
        };
    }

    /**
     * Returns the live object that validateAnswer keeps mutating, not a snapshot.
     */
    public Score getScore() { return mScore; }

    public Level getLevel() { return mLevel; }

    public int getRoundRemaining() { return mRoundRemaining; }

    /**
     * Only re-tags the score with the level ID; counters, timer and syllable stay as they are
     * until prepareGameSimulator resets them.
     */
    public void setLevel(Level level) {
        mLevel = level;
        mScore.setLevelID(mLevel.getID());
    }

    // S(1 + M)
    // S = 100P (2 + log(P + 0.5Y))
    // S = Base score of the word
    // P = Number of letters in the answer
    // Y = Number of good words
    // M = Multiplier for the combo bonus (0.05 per consecutive good word)
    private int calculateGoodAnswerScore() {
        // Rounds the product of base score and combo factor to the nearest int. Example: the first
        // good answer has 3 typed letters, so goodAnswer is 1 and the streak is 1. The base is
        // 975.8 and 975.8 × 1.05 gives 1024.6, which rounds to 1025.
        return ((int)Math.round(calculateGoodAnswerBaseScore() * (1 + calculateGoodAnswerBonusScoreMultiplier())));
    }

    private double calculateGoodAnswerBaseScore() {
        // P is the length of the typed part only, without the syllable, and the good-answer count
        // is already incremented when this runs. Math.log is the natural log. Example: 3 letters
        // and 1 good word give 300 × (2 + ln 3.5) = 300 × 3.2528 = 975.8.
        return (mCurrentAnswer.length() * 100 * (2 + Math.log(mCurrentAnswer.length() + (0.5 * mScore.getGoodAnswer()))));
    }

    private double calculateGoodAnswerBonusScoreMultiplier() {
        return ((0.05 * mConsecutiveGoodAnswer));
    }

    // P = -67B(log(2 * B + 1))
    // P = Penalty
    // B = Number of bad words
    private int calculateBadAnswerPenaltyScore() {
        // Grows faster than linearly with the running bad-answer count, which is already
        // incremented when this runs. The first bad answer costs round(−67 × ln 3) = −74 and the
        // second costs round(−134 × ln 5) = −216.
        return ((int)Math.round(-mScore.getBadAnswer() * 67 * Math.log(2 * mScore.getBadAnswer() + 1)));
    }

    private int calculateDuplicateAnswerPenaltyScore() {
        // Penalty = −33D × ln(1 + 1.5D), where D is the running duplicate count, already
        // incremented when this runs. The first duplicate costs round(−33 × ln 2.5) = −30 and the
        // second costs round(−66 × ln 4) = −91.
        return ((int)Math.round(-mScore.getDuplicateAnswer() * 33 * Math.log(1 + (1.5 * mScore.getDuplicateAnswer()))));
    }

    /**
     * The level needs at least one syllable: nextInt and get(0) both throw on an empty list.
     * Single-syllable modes always reuse the first entry, while the two many-syllable modes pick
     * uniformly at random on each call.
     */
    private void generateNewSyllable() {
        if (mLevel.getGameMode() == GameMode.MANY_SYLLABLES_WITH_TIMER || mLevel.getGameMode() == GameMode.MANY_SYLLABLES_WITHOUT_TIMER) {
            Random rndSyllable = new Random();
            int syllableIndex = rndSyllable.nextInt(mLevel.getSyllables().size());
            mSyllable = mLevel.getSyllables().get(syllableIndex);
        } else {
            mSyllable = mLevel.getSyllables().get(0);
        }

        // A RANDOM level direction is resolved anew for every syllable with an even chance of each
        // side. Otherwise the level's fixed direction is copied.
        if (mLevel.getSyllableDirection() == SyllableDirection.RANDOM) {
            Random rndDirection = new Random();
            Boolean direction = rndDirection.nextBoolean();

            if (direction)
                mSyllableDirection = SyllableDirection.AT_THE_BEGINNING;
            else
                mSyllableDirection = SyllableDirection.AT_THE_END;
        } else {
            mSyllableDirection = mLevel.getSyllableDirection();
        }
    }

    /**
     * Runs from validateAnswer once no rounds remain. Setting the ended flag and cancelling the
     * timer first stops any further ticks from driving validation during the saves below.
     */
    private void endGame() {
        mIsGameEnded = true;

        if (mTimer != null)
            mTimer.cancel();

        GameCore.getInstance().getGamePersistence().getDAOScore().addOrUpdateLevelScore(mScore);

        // One star or more means the objective, in points or in good words, was reached.
        if (mScore.getStars() >= 1) {
            // Progress only moves forward. Winning level 7 while the stored progress is 7 or less
            // stores 8, but replaying an earlier level leaves a higher stored value alone.
            if (GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress() <= mLevel.getID())
                GameCore.getInstance().getGamePersistence().getDAOProgression().addOrUpdateLevelProgress(mLevel.getID() + 1);
        }

        // Zero stars is a loss and costs one life, whatever the score. Any star count of 1 or more
        // only affects progression.
        if (mScore.getStars() <= 0) {
            GameCore.getInstance().getGameManager().removeOneLife();
        }

        // Update statistics
        int totalGame = GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalGames() + 1;
        // Each lifetime total is read, then written back with this game's counts added. The new
        // game total is also kept locally to pick the achievement tier below.
        int totalGoodWords = GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalGoodWords();
        int totalBadWords = GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalBadWords();
        int totalDuplicateWords = GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalDuplicateWords();
        int totalScore = GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalScore();
        GameCore.getInstance().getGamePersistence().getDAOStatistics().setTotalGames(totalGame);
        GameCore.getInstance().getGamePersistence().getDAOStatistics().setTotalGoodWords(mScore.getGoodAnswer() + totalGoodWords);
        GameCore.getInstance().getGamePersistence().getDAOStatistics().setTotalBadWords(mScore.getBadAnswer() + totalBadWords);
        GameCore.getInstance().getGamePersistence().getDAOStatistics().setTotalDuplicateWords(mScore.getDuplicateAnswer() + totalDuplicateWords);
        GameCore.getInstance().getGamePersistence().getDAOStatistics().setTotalScore(mScore.getScore() + totalScore);


        // Unlock achievement (how many games played/finished)
        // *** Zenrevik Addict (I) ***
        if (totalGame >= 5 && totalGame < 20) {
            // Each tier has an upper bound, so a single game end unlocks only the tier whose band
            // holds the new total. For example, a total of 25 games unlocks Addict (II) and no
            // other tier.
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_zenrevik_addict_i));
        }

        // *** Zenrevik Addict (II) ***
        if (totalGame >= 20 && totalGame < 50) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_zenrevik_addict_ii));
        }

        // *** Zenrevik Addict (III) ***
        if (totalGame >= 50 && totalGame < 100) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_zenrevik_addict_iii));
        }

        // *** Zenrevik Addict (IV) ***
        if (totalGame >= 100 && totalGame < 200) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_zenrevik_addict_iv));
        }

        // *** Zenrevik Addict (V) ***
        if (totalGame >= 200 && totalGame < 500) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_zenrevik_addict_v));
        }

        // *** Zenrevik Addict (VI) ***
        if (totalGame >= 500) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_zenrevik_addict_vi));
        }


        // Unlock achievement (world progress)
        int worldProgress = GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress();
        // *** Hamster Novice ***
        if (worldProgress >= 8 && worldProgress < 16) {
            // worldProgress is read after the progression update above, so a level won in this
            // game already counts toward these bands. As with the game-count tiers, only the band
            // that holds the value is unlocked.
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_hamster_novice));
        }

        // *** Hamster Apprentice ***
        if (worldProgress >= 16 && worldProgress < 24) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_hamster_apprentice));
        }

        // *** Hamster Expert ***
        if (worldProgress >= 24 && worldProgress < 32) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_hamster_expert));
        }

        // *** Hamster Master ***
        if (worldProgress >= 32 && worldProgress < 40) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_hamster_master));
        }

        // *** Hamster Grand Master ***
        if (worldProgress >= 40 && worldProgress < 48) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_hamster_grand_master));
        }

        // *** Hamster Hero ***
        if (worldProgress >= 48) {
            GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                    getString(R.string.achievement_hamster_hero));
        }

        // The listener is told last, after score, progression, lives and statistics have all been
        // written.
        if (mGameSimulatorListener != null)
            mGameSimulatorListener.onEndGame();
    }

    /**
     * Resets every per-game counter and the score so the same instance can be replayed. It does
     * nothing at all when no level is set, and it does not start the clock, so startGameSimulator
     * must follow.
     */
    public void prepareGameSimulator(IGameSimulatorListener gameSimulatorListener) {
        if (mLevel != null) {
            mGameSimulatorListener = gameSimulatorListener;
            // The world is looked up only to pass it to onLevelChanged.
            World world = GameCore.getInstance().getGameWorld().getWorldByLevel(mLevel);
            mTimeRemaining = mLevel.getMaxTime();
            mRoundRemaining = mLevel.getMaxRound();
            mProgressPercent = 0;
            mProgressAbsolute = 0;
            mCurrentAnswer = "";
            mScore.setScore(0);
            mScore.setGoodAnswer(0);
            mScore.setBadAnswer(0);
            mScore.setDuplicateAnswer(0);
            mScore.setStars(0);
            mIsGameEnded = false;
            mConsecutiveGoodAnswer = 0;
            mJokerUsed = 0;
            // Clearing the answer list makes the duplicate check and the displayed list start
            // empty for the new game.
            mAnswerList.clear();

            // The first syllable must be picked before onLevelChanged, which reports it together
            // with its direction.
            generateNewSyllable();

            if (mGameSimulatorListener != null) {
                mGameSimulatorListener.onLevelChanged(world, mLevel.getID(), mLevel.getGameMode(), mLevel.getObjectiveMode(),
                        mLevel.getMaxTime(), mLevel.getMaxRound(), mLevel.getObjective(),
                        mSyllable, mSyllableDirection);
                // The diamond count comes from persisted configuration, so it reflects jokers
                // bought in earlier games.
                mGameSimulatorListener.onDiamondRemainingChanged(GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond());
            }
        }
    }

    /**
     * Untimed modes create no Timer, so mTimer stays null and no timeout can ever fire.
     */
    public void startGameSimulator() {
        if (mLevel.getGameMode() == GameMode.MANY_SYLLABLES_WITH_TIMER || mLevel.getGameMode() == GameMode.ONE_SYLLABLE_WITH_TIMER) {
            mTimer = new Timer();
            // With zero delay, the first tick runs at once and already decrements the clock. At a
            // 10 ms period, the level max time is counted in hundredths of a second.
            mTimer.scheduleAtFixedRate(onTimer(), 0, 10);
        }
    }

    public void pauseGameSimulator() {
        // The round clock, running or started by the countdown during the pause, keeps its time
        // remaining: each tick skips while this is set.
        mIsPaused = true;
    }

    public void resumeGameSimulator() {
        mIsPaused = false;
    }

    /**
     * Cancelling and nulling the timer stops further ticks, and the null also makes a tick already
     * in flight skip its timeout branch.
     */
    public void stopGameSimulator() {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        // Drops references to the score, answers and level, so this instance is not reused after
        // stopping.
        mScore = null;
        mAnswerList = null;
        mLevel = null;
    }

    /**
     * Stores the raw text as typed; spaces and accents are only normalized when validateAnswer
     * runs.
     */
    public void updateAnswer(String answer) {
        mCurrentAnswer = answer;

        if (mGameSimulatorListener != null)
            mGameSimulatorListener.onAnswerChanged(mCurrentAnswer);
    }

    /**
     * Settles one round: it normalizes the typed text, joins it to the syllable, and sorts it into
     * good, duplicate, wrong or timed out. It then updates the score, streak, answer list, stars
     * and progress, moves to the next syllable, and ends the game after the last round. Any call
     * that fails the guards below changes nothing and consumes no round.
     */
    public void validateAnswer() {
        boolean validAnswer = false;

        if (mRoundRemaining > 0) { // Ignoring all the answer if no round is remaining
            // An empty answer is ignored outright, so pressing validate with no text costs
            // nothing. The timer's "_" marker is not empty, so a timeout always passes this check.
            if (!mCurrentAnswer.isEmpty()) {
                // In timed modes, a player answer arriving after the clock hit zero is ignored,
                // and only the timer's own call is let through. Untimed modes accept answers at
                // any time.
                if (mCurrentAnswer.equalsIgnoreCase("_") || mTimeRemaining > 0 || (mLevel.getGameMode() != GameMode.ONE_SYLLABLE_WITH_TIMER && mLevel.getGameMode() != GameMode.MANY_SYLLABLES_WITH_TIMER)) {
                    // =====================================================
                    // 1) Adjust the answer to respect Zenrevik rules
                    // 2) Check if the answer is a valid word
                    // 3) Check if the answer is a duplicate
                    // 4) Calculate score
                    // 5) Add the answer into the answer list
                    // 6) Prepare the next round
                    // =====================================================

                    // Remove all space from the word
                    mCurrentAnswer = mCurrentAnswer.replaceAll("\\s+", "");

                    // [ LOWER CASE ]
                    // Accented letters -> unaccented upper case
                    mCurrentAnswer = mCurrentAnswer.replaceAll("é", "E");
                    // Each replaceAll covers the whole string, so repeated accents are all folded.
                    // Only accented letters become upper case; other letters keep the case they
                    // were typed in, so "été" becomes "EtE".
                    mCurrentAnswer = mCurrentAnswer.replaceAll("è", "E");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ê", "E");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ë", "E");

                    mCurrentAnswer = mCurrentAnswer.replaceAll("ä", "A");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("â", "A");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("à", "A");

                    mCurrentAnswer = mCurrentAnswer.replaceAll("ç", "C");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ï", "I");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("î", "I");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ô", "O");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ö", "O");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("û", "U");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ù", "U");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ü", "U");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("ÿ", "Y");

                    // [ UPPER CASE ]
                    // ÉÈÊËÄÂÀÇÏÎÔÖÛÙÜŸ - FRENCH
                    mCurrentAnswer = mCurrentAnswer.replaceAll("É", "E");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("È", "E");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ê", "E");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ë", "E");

                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ä", "A");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Â", "A");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("À", "A");

                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ç", "C");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ï", "I");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Î", "I");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ô", "O");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ö", "O");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Û", "U");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ù", "U");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ü", "U");
                    mCurrentAnswer = mCurrentAnswer.replaceAll("Ÿ", "Y");

                    // The typed part goes after the syllable for AT_THE_BEGINNING and before it
                    // otherwise. For example, syllable "PRE" with typed "VU" gives "PREVU" at the
                    // beginning and "VUPRE" at the end.
                    String answer = "";
                    if (mSyllableDirection == SyllableDirection.AT_THE_BEGINNING)
                        answer = mSyllable + mCurrentAnswer;
                    else
                        answer = mCurrentAnswer + mSyllable;

                    // For a timeout, the tested word is the syllable joined to "_". The bad-answer
                    // branch below recognizes the timeout case by that marker.
                    if (GameCore.getInstance().getGameWords().isWordExists(answer))
                        validAnswer = true;

                    int score = 0;

                    if (validAnswer) {
                        // Word correct / not in the list / round remaining
                        if (!isAnswerDuplicated(answer)) {
                            // Both counters are raised before the score is calculated, so the
                            // formula already counts this word among the good words and the
                            // streak.
                            mScore.setGoodAnswer(mScore.getGoodAnswer() + 1);
                            mConsecutiveGoodAnswer++;


                            // Unlock achievement (combo ninja)
                            // *** Combo Ninja (I) ***
                            if (mConsecutiveGoodAnswer == 10) {
                                // Exact equality unlocks each combo tier once, at the moment the
                                // streak reaches it. A streak that continues past 10 does not
                                // trigger tier (I) again.
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_combo_ninja_i));
                            }

                            // *** Combo Ninja (II) ***
                            if (mConsecutiveGoodAnswer == 20) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_combo_ninja_ii));
                            }

                            // *** Combo Ninja (III) ***
                            if (mConsecutiveGoodAnswer == 30) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_combo_ninja_iii));
                            }

                            // *** Combo Ninja (IV) ***
                            if (mConsecutiveGoodAnswer == 40) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_combo_ninja_iv));
                            }

                            // *** Combo Ninja (V) ***
                            if (mConsecutiveGoodAnswer == 50) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_combo_ninja_v));
                            }

                            // *** Combo Ninja (VI) ***
                            if (mConsecutiveGoodAnswer == 60) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_combo_ninja_vi));
                            }


                            // Unlock achievement (super word)
                            // *** Super Word (I) ***
                            if (answer.length() >= 8 && answer.length() < 10) {
                                // These lengths include the syllable, because they are measured on
                                // the joined word, not just the typed part.
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_super_word_i));
                            }

                            // *** Super Word (II) ***
                            if (answer.length() >= 10 && answer.length() < 12) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_super_word_ii));
                            }

                            // *** Super Word (III) ***
                            if (answer.length() >= 12 && answer.length() < 14) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_super_word_iii));
                            }

                            // *** Super Word (IV) ***
                            if (answer.length() >= 14 && answer.length() < 16) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_super_word_iv));
                            }

                            // *** Super Word (V) ***
                            if (answer.length() >= 16 && answer.length() < 18) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_super_word_v));
                            }

                            // *** Super Word (VI) ***
                            if (answer.length() >= 18) {
                                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                        getString(R.string.achievement_super_word_vi));
                            }


                            // The score is positive for a good answer and is added to the running
                            // total.
                            score = calculateGoodAnswerScore();
                            mScore.setScore(mScore.getScore() + score);

                            if (mGameSimulatorListener != null) {
                                mGameSimulatorListener.onScoreChanged(mScore.getScore());
                                // The listener gets the full word, the points it earned and the
                                // streak that now includes it.
                                mGameSimulatorListener.onReceiveMessage(MessageResult.GOOD_ANSWER, mSyllable, answer, score, mConsecutiveGoodAnswer, mSyllableDirection);
                            }
                        }
                        else {
                            // Duplicate
                            mScore.setDuplicateAnswer(mScore.getDuplicateAnswer() + 1);
                            // A valid but already used word breaks the streak and adds the
                            // duplicate penalty, which is negative, to the total.
                            mConsecutiveGoodAnswer = 0;
                            score = calculateDuplicateAnswerPenaltyScore();
                            mScore.setScore(mScore.getScore() + score);

                            if (mGameSimulatorListener != null) {
                                mGameSimulatorListener.onScoreChanged(mScore.getScore());
                                mGameSimulatorListener.onReceiveMessage(MessageResult.DUPLICATE_ANSWER, mSyllable, answer, score, mConsecutiveGoodAnswer, mSyllableDirection);
                            }
                        }
                    } else {
                        // Wrong answer
                        mScore.setBadAnswer(mScore.getBadAnswer() + 1);
                        // Wrong answers and timeouts share the same counter, streak reset and
                        // penalty; they differ only in the message sent.
                        mConsecutiveGoodAnswer = 0;
                        score = calculateBadAnswerPenaltyScore();
                        mScore.setScore(mScore.getScore() + score);

                        if (mGameSimulatorListener != null) {
                            mGameSimulatorListener.onScoreChanged(mScore.getScore());

                            // mCurrentAnswer == "_" means that the timer ran out before the user answered
                            if (mCurrentAnswer.equalsIgnoreCase("_")) {
                                // For both timeouts and wrong answers, the message carries a
                                // random valid word for the current syllable instead of the
                                // player's input.
                                mGameSimulatorListener.onReceiveMessage(MessageResult.TIME_OUT, mSyllable,
                                        GameCore.getInstance().getGameWords().getRandomWord(mSyllable, mSyllableDirection),
                                        score, mConsecutiveGoodAnswer, mSyllableDirection);
                            } else {
                                mGameSimulatorListener.onReceiveMessage(MessageResult.WRONG_ANSWER, mSyllable,
                                        GameCore.getInstance().getGameWords().getRandomWord(mSyllable, mSyllableDirection),
                                        score, mConsecutiveGoodAnswer, mSyllableDirection);
                            }

                        }
                    }

                    // Every settled answer is recorded, including bad ones with their negative
                    // score. A later submission of the same valid word is therefore caught as a
                    // duplicate.
                    Answer objAnswer = new Answer();
                    objAnswer.setAnswer(answer);
                    objAnswer.setScore(score);
                    mAnswerList.add(objAnswer);

                    // Regenerate answer list
                    String answerList = "";
                    // Prepending each entry puts the newest answer first. For example, "CHAT"
                    // worth +1025 followed by a −74 miss gives the miss on the first line and
                    // "CHAT (+1025)" below it. A zero score prints as "(0)" with no sign.
                    for (int i = 0; i <= mAnswerList.size() - 1; i++) {
                        if (mAnswerList.get(i).getScore() > 0) {
                            answerList = mAnswerList.get(i).getAnswer() + " (+" + mAnswerList.get(i).getScore() + ")" + "\n" + answerList; // The last answer must appears at the top of the list
                        } else {
                            answerList = mAnswerList.get(i).getAnswer() + " (" + mAnswerList.get(i).getScore() + ")" + "\n" + answerList; // The last answer must appears at the top of the list
                        }
                    }

                    // The round is consumed and the text is cleared, which also removes any "_"
                    // marker, so the next typed answer starts fresh.
                    mRoundRemaining--;
                    mCurrentAnswer = "";
                    // The old star count and percentage are kept so the listener only hears about
                    // real changes below.
                    int lastStar = mScore.getStars(); // Keep number of star to compare if it changed

                    int lastProgress = mProgressPercent;

                    if (mLevel.getObjectiveMode() == ObjectiveMode.MINIMUM_WORD) {
                        mProgressAbsolute = mScore.getGoodAnswer();
                        // Integer division truncates the percentage: 3 good words against an
                        // objective of 10 gives 30, and 7 against 9 gives 77.
                        mProgressPercent = (mScore.getGoodAnswer() * 100) / mLevel.getObjective();
                    }

                    if (mLevel.getObjectiveMode() == ObjectiveMode.MINIMUM_SCORE) {
                        mProgressAbsolute = mScore.getScore();
                        // In score mode, the absolute progress is the running score, so penalties
                        // can lower both values.
                        mProgressPercent = (mScore.getScore() * 100) / mLevel.getObjective();
                    }

                    // Stars follow the progress just measured: good words for a word-count
                    // objective, points for a score objective. These checks run in order and each
                    // one overwrites the last, so the highest threshold reached wins. The star
                    // count can also drop when penalties bring the score down.
                    if (mProgressAbsolute < mLevel.getObjective())
                        mScore.setStars(0);

                    // If the objective mode is neither of the two above, mProgressAbsolute keeps
                    // its previous value and the stars are judged on it.
                    if (mProgressAbsolute >= mLevel.getObjective())
                        mScore.setStars(1);

                    if (mProgressAbsolute >= (mLevel.getObjective() * Constants.GAME_2_STARS_MULTIPLIER))
                        mScore.setStars(2);

                    if (mProgressAbsolute >= (mLevel.getObjective() * Constants.GAME_3_STARS_MULTIPLIER))
                        mScore.setStars(3);

                    // Unlock achievement (score hunter)
                    // *** Score Hunter (I) ***
                    if (mScore.getScore() >= 10000 && mScore.getScore() < 50000) {
                        // The bands use the running game score after every settled answer, so only
                        // the band that holds the current total is unlocked each time.
                        GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                getString(R.string.achievement_score_hunter_i));
                    }

                    // *** Score Hunter (II) ***
                    if (mScore.getScore() >= 50000 && mScore.getScore() < 100000) {
                        GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                getString(R.string.achievement_score_hunter_ii));
                    }

                    // *** Score Hunter (III) ***
                    if (mScore.getScore() >= 100000 && mScore.getScore() < 200000) {
                        GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                getString(R.string.achievement_score_hunter_iii));
                    }

                    // *** Score Hunter (IV) ***
                    if (mScore.getScore() >= 200000 && mScore.getScore() < 500000) {
                        GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                getString(R.string.achievement_score_hunter_iv));
                    }

                    // *** Score Hunter (V) ***
                    if (mScore.getScore() >= 500000 && mScore.getScore() < 1000000) {
                        GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                getString(R.string.achievement_score_hunter_v));
                    }

                    // *** Score Hunter (VI) ***
                    if (mScore.getScore() >= 1000000) {
                        GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                                getString(R.string.achievement_score_hunter_vi));
                    }

                    // A new syllable is drawn even after the final round; it is only shown to the
                    // player when rounds remain.
                    generateNewSyllable();

                    if (mLevel.getGameMode() == GameMode.MANY_SYLLABLES_WITH_TIMER || mLevel.getGameMode() == GameMode.ONE_SYLLABLE_WITH_TIMER) {
                        // Each settled round, timeouts included, refills the clock to the level's
                        // max time.
                        mTimeRemaining = mLevel.getMaxTime();
                    }

                    if (mGameSimulatorListener != null) {
                        // After the last round, the answer field is left as it is and no syllable
                        // is shown, while the list, round count, stars and progress are still
                        // reported.
                        if (mRoundRemaining > 0) {
                            mGameSimulatorListener.onClearAnswer();
                            mGameSimulatorListener.onSyllableChanged(mSyllable, mSyllableDirection);
                        }

                        mGameSimulatorListener.onAnswerListChanged(answerList);
                        mGameSimulatorListener.onRoundRemainingChanged(mRoundRemaining);

                        if (lastStar != mScore.getStars())
                            mGameSimulatorListener.onStarChanged(mScore.getStars());

                        // Progress is only reported when the truncated percentage changes, so a
                        // gain too small to move the percentage is not sent.
                        if (lastProgress != mProgressPercent)
                            mGameSimulatorListener.onProgressChanged(mProgressAbsolute, mProgressPercent, mLevel.getObjective(), mLevel.getObjectiveMode());
                    }

                    // endGame runs after the listener has seen the final round's updates.
                    if (mRoundRemaining <= 0)
                        endGame();
                }
            }
        }
    }

    /**
     * Spends diamonds to reveal the typed part of a valid word that has not been used yet. It does
     * not submit that word, and it consumes no round and no time.
     */
    public void useJoker() {
        int diamondCurrent = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();

        // When diamonds are short, nothing is spent and the joker count stays unchanged; only a
        // NOT_ENOUGH_DIAMOND message is sent.
        if (diamondCurrent >= Constants.REQUIRED_DIAMONDS_TO_USE_JOKER) {
            mJokerUsed++; // Track how many time joker used
            // The deduction is persisted before the hint is shown, so diamonds are already spent
            // when the listener runs.
            GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamondCurrent - Constants.REQUIRED_DIAMONDS_TO_USE_JOKER);

            // Provide an answer as a hint
            // It will ignore duplicate answers
            String answer = GameCore.getInstance().getGameWords().getRandomWord(mSyllable, mSyllableDirection);

            // Draws again until the word is not in this game's answer list, compared without
            // regard to case.
            while (isAnswerDuplicated(answer)) {
                answer = GameCore.getInstance().getGameWords().getRandomWord(mSyllable, mSyllableDirection);
            }

            // The syllable is cut off the side it is joined to. For example, syllable "CH" at the
            // beginning turns "CHAT" into "AT", and at the end it turns "RICH" into "RI".
            if (mSyllableDirection == SyllableDirection.AT_THE_BEGINNING)
                answer = answer.substring(mSyllable.length(), answer.length());
            else
                answer = answer.substring(0, answer.length() - mSyllable.length());

            if (mGameSimulatorListener != null) {
                mGameSimulatorListener.onUseJoker(answer.toUpperCase());
                // The value reported to the listener is computed from the count read before the
                // purchase, and it matches what was just persisted.
                mGameSimulatorListener.onDiamondRemainingChanged(diamondCurrent - Constants.REQUIRED_DIAMONDS_TO_USE_JOKER);
            }

            // Unlock achievement (easy way)
            // *** Easy Way (I) ***
            if (mJokerUsed >= 3 && mJokerUsed < 5) {
                // The bands use this game's joker count: the 3rd and 4th joker fall in (I), the
                // 5th to 7th in (II), and the 8th or later in (III).
                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                        getString(R.string.achievement_easy_way_i));
            }

            // *** Easy Way (II) ***
            if (mJokerUsed >= 5 && mJokerUsed < 8) {
                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                        getString(R.string.achievement_easy_way_ii));
            }

            // *** Easy Way (III) ***
            if (mJokerUsed >= 8) {
                GameCore.getInstance().unlockAchievement(GameCore.getInstance().getContext().getResources().
                        getString(R.string.achievement_easy_way_iii));
            }
        } else {
            if (mGameSimulatorListener != null) {
                // This message carries no syllable or word, and AT_THE_BEGINNING is passed only to
                // fill the direction argument.
                mGameSimulatorListener.onReceiveMessage(MessageResult.NOT_ENOUGH_DIAMOND, "", "", 0,
                        mConsecutiveGoodAnswer, SyllableDirection.AT_THE_BEGINNING);
            }
        }
    }

    public boolean isGameEnded() { return mIsGameEnded; }

    /**
     * Only sets the flag; it does not run endGame, so nothing is saved, no life is lost and the
     * timer keeps running.
     */
    public void setGameEnded() { mIsGameEnded = true; }

    /**
     * A null answer counts as not duplicated. Otherwise this does a linear, case-insensitive scan
     * over every recorded answer, good or bad.
     */
    private boolean isAnswerDuplicated(String answer) {
        if (answer != null) {
            for (int i = 0; i <= mAnswerList.size() - 1; i++) {
                if (mAnswerList.get(i).getAnswer().equalsIgnoreCase(answer)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
