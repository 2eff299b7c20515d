/*
 * Checks the game's rules from answer to saved result, each test on the fresh install that
 * GameTestSupport prepares. Several tests drive a GameSimulator directly, with a Recorder as its
 * listener, calling updateAnswer then validateAnswer as typing and submitting would. They read
 * scores, lives, progress and statistics back through GameCore's persistence DAOs. Others go
 * through the activities: once GameCore.startNewGame succeeds, the menu starts ActivityGame, and
 * the test steps the main looper or waits in real time for the game's timers. Some tests destroy
 * the game at the end so its clock does not keep running.
 */
package zenrevik.app.radiance.zenrevik;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import zenrevik.app.radiance.zenrevik.Activities.ActivityGame;
import zenrevik.app.radiance.zenrevik.Activities.ActivityMenu;
import zenrevik.app.radiance.zenrevik.Activities.ActivityResults;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameManager;
import zenrevik.app.radiance.zenrevik.Core.GameSimulator;
import zenrevik.app.radiance.zenrevik.Core.GameWords;
import zenrevik.app.radiance.zenrevik.Core.GameWorld;
import zenrevik.app.radiance.zenrevik.Database.DAOStatistics;
import zenrevik.app.radiance.zenrevik.Enums.GameMode;
import zenrevik.app.radiance.zenrevik.Enums.MessageResult;
import zenrevik.app.radiance.zenrevik.Enums.NewGameResult;
import zenrevik.app.radiance.zenrevik.Enums.ObjectiveMode;
import zenrevik.app.radiance.zenrevik.Enums.SyllableDirection;
import zenrevik.app.radiance.zenrevik.Interfaces.IGameSimulatorListener;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.Score;
import zenrevik.app.radiance.zenrevik.Types.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends GameTestSupport {

    /**
     * Milliseconds in a minute, used to set and check the life timestamps.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * Plays level 4 on the game screen, checking the score after each answer, then the results
     * intent and its extras, and then the saved best score, progress, statistics and lives.
     */
    @Test
    public void aLevelIsPlayedFromPlayToTheResults() throws Exception {
        ActivityMenu menu = startGame();
        MediaPlayer menuMusic = musicPlayer();
        // Unlocks the levels up to 4, the one started next.
        progress(4);
        assertEquals(NewGameResult.SUCCESS, GameCore.getInstance().startNewGame(4)); // IST at the end, untimed
        // startNewGame does not open the screen itself; the menu, as GameCore's listener, started
        // it. The controller is kept so the game can be paused and resumed later.
        ActivityController<ActivityGame> controller = nextController(menu, ActivityGame.class);
        ActivityGame game = controller.get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState()); // the game's music took over
        View loader = game.findViewById(R.id._game_loader_Container);
        // The loader hides once the game is ready, which is awaited in real time for up to 15
        // seconds.
        waitUntil(() -> loader.getVisibility() == View.GONE, 15000);

        EditText input = game.findViewById(R.id._game_InvisibleTextInput);
        // Text set on the hidden input shows in the answer line before anything is submitted.
        input.setText("ART");
        assertEquals("ART", text(game, R.id._game_subfooter_Answer));
        // There are eight answers, one per round: six good words, one repeat of ART and one wrong
        // word, matching the counts in the extras checked below.
        String[] answers = {"ART", "ART", "ZZZ", "ACTIV", "ALARM", "ALCHEM", "ALLERG", "ANARCH"};
        // Running totals for the first three rounds: ART gives 1025, the repeat costs 30 (995) and
        // ZZZ costs 74 (921).
        String[] scores = {"1025", "995", "921"};
        for (int round = 0; round < answers.length; round++) {
            input.setText(answers[round]);
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            if (round < scores.length) assertEquals(scores[round], text(game, R.id._game_header_Score));
            if (round == 2) {
                // After three rounds the list shows the newest answer first, each with the level's
                // ending IST attached and its points, and the answer line resets to an underscore.
                assertEquals("ZZZIST (-74)\nARTIST (-30)\nARTIST (+1025)\n", text(game, R.id._game_content_AnswerList));
                assertEquals("_", text(game, R.id._game_subfooter_Answer));
            }
        }
        // The five later good words take the total from 921 to 13985.
        assertEquals("13985", text(game, R.id._game_header_Score));

        // The finisher, then the interstitial stand-in (level 4, not premium) opens the results.
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 15000);
        Intent results = shadowOf(game).getNextStartedActivity();
        assertEquals(ActivityResults.class.getName(), results.getComponent().getClassName());
        Bundle extras = results.getExtras();
        // These are the extras the results screen receives, matched to the keys below by position:
        // 13985 points, 3 stars, level 4, 6 good, 1 duplicate and 1 bad answer.
        int[] expected = {13985, 3, 4, 6, 1, 1};
        String[] keys = {"Score", "Stars", "LevelID", "GoodAnswer", "DuplicateAnswer", "BadAnswer"};
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], expected[i], extras.getInt(keys[i]));
        // A pause and resume after the end (home, or the interstitial) does not end the game again.
        controller.pause().resume();
        // First the main looper, then real time for the background timers, then the looper again
        // for anything those timers posted to it.
        idle(2000);
        Thread.sleep(4000);
        idle(100);
        assertNull(shadowOf(game).getNextStartedActivity());

        // The saved outcome: level 4's best score and stars, level 5 unlocked, one game in the
        // statistics, and lives still at 3 after a win.
        Score best = GameCore.getInstance().getGamePersistence().getDAOScore().getLevelScore(4);
        assertEquals(13985, best.getScore());
        assertEquals(3, best.getStars());
        assertEquals(5, GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress());
        DAOStatistics statistics = GameCore.getInstance().getGamePersistence().getDAOStatistics();
        assertEquals(1, statistics.getTotalGames());
        assertEquals(13985, statistics.getTotalScore());
        assertEquals(6, statistics.getTotalGoodWords());
        assertEquals(1, statistics.getTotalDuplicateWords());
        assertEquals(1, statistics.getTotalBadWords());
        assertEquals(3, configuration().getCurrentLife());
    }

    /**
     * Level 8 is used so that the dialog takes its colours from world 2 rather than from the first
     * world.
     */
    @Test
    public void backInAGameAsksInTheColoursOfItsWorldAndYesLeavesForOneLife() {
        ActivityMenu menu = startGame();
        progress(8);
        assertEquals(NewGameResult.SUCCESS, GameCore.getInstance().startNewGame(8)); // first level of world 2
        ActivityController<ActivityGame> game = nextController(menu, ActivityGame.class);
        game.get().onBackPressed();
        idle(500);
        // Back does not leave at once; it shows the exit dialog, whose first colour band is
        // checked next.
        assertEquals(game.get().getString(R.string.dialog_ExitGame_Title), text(game.get(), R.id._dialog_basic_Title));
        ColorDrawable color = (ColorDrawable) game.get().findViewById(R.id._dialog_basic_colors_Color1).getBackground();
        assertEquals(Color.parseColor("#01579B"), color.getColor()); // world 2's first colour

        // Confirming finishes the activity and costs one life, 3 down to 2, which is checked after
        // the controller has destroyed it.
        click(game.get(), R.id._dialog_basic_ContinueButton);
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        assertEquals(2, configuration().getCurrentLife());
    }

    /**
     * Points grow with the word's length and with the combo of good words in a row. The answer is
     * stripped of accents and spaces before the level's RE is joined to it, so " TÛ R N " is
     * scored as RETURN.
     */
    @Test
    public void goodAnswersScoreByLengthAndComboWithoutAccentsOrSpacesAndStarsFollowTheObjective() {
        startGame();
        Recorder recorder = new Recorder();
        GameSimulator simulator = simulator(0, recorder); // RE at the beginning, objective 4950
        // Each: answer typed, points, total, stars (objective x1 = 4950, x1.25 = 6187.5, x1.5 = 7425).
        Object[][] rounds = {{" TÛ R N ", 1472, 1472, 0}, {"PORT", 1588, 3060, 0}, {"MEMBER", 2770, 5830, 1},
                {"ADY", 1299, 7129, 2}, {"PORTER", 3105, 10234, 3}};
        // Stars per round: 5830 is the first total past 4950, giving one star; 7129 passes 6187.5
        // for two; 10234 passes 7425 for three.
        for (Object[] round : rounds) {
            play(simulator, (String) round[0]);
            assertEquals(MessageResult.GOOD_ANSWER, recorder.last().result);
            assertEquals(round[1], recorder.last().points);
            assertEquals(round[2], simulator.getScore().getScore());
            assertEquals(round[3], simulator.getScore().getStars());
        }
        // The reported word includes the syllable: RE + TURN.
        assertEquals("RETURN", recorder.messages.get(0).word);
    }

    /**
     * Repeats and wrong words cost more each time, and either kind resets the combo.
     */
    @Test
    public void wrongAndDuplicateAnswersCostMoreEachTimeAndBreakTheCombo() {
        startGame();
        Recorder recorder = new Recorder();
        GameSimulator simulator = simulator(0, recorder);
        // "turn" in lower case still counts as a repeat of TURN.
        String[] answers = {"TURN", "TURN", "turn", "ZZZ", "QQQ", "PORT"};
        MessageResult[] results = {MessageResult.GOOD_ANSWER, MessageResult.DUPLICATE_ANSWER, MessageResult.DUPLICATE_ANSWER,
                MessageResult.WRONG_ANSWER, MessageResult.WRONG_ANSWER, MessageResult.GOOD_ANSWER};
        // Penalties grow: repeats cost 30 and then 91, wrong words 74 and then 216. The same PORT
        // that earns 1588 as a second good word in a row earns only 1516 here.
        int[] points = {1472, -30, -91, -74, -216, 1516}; // PORT: second good word, combo back to 1
        for (int i = 0; i < answers.length; i++) {
            play(simulator, answers[i]);
            assertEquals(results[i], recorder.messages.get(i).result);
            assertEquals(points[i], recorder.messages.get(i).points);
        }
        // 1472 - 30 - 91 - 74 - 216 + 1516 = 2577.
        assertEquals(1472 - 30 - 91 - 74 - 216 + 1516, simulator.getScore().getScore());
        // Every answer, good or not, uses up a round: 8 rounds less 6 answers leaves 2.
        assertEquals(2, simulator.getRoundRemaining());
    }

    /** A bare syllable as a word would score an answer of spaces only as a good word. */
    @Test
    public void noSyllableOfALevelIsAWordByItselfInEitherLanguage() {
        // Only the level and word data are needed, so the game is loaded without its screens.
        loadGame();
        Locale before = Locale.getDefault();
        try {
            // Each locale gets a new GameWorld and GameWords, built only after the default locale
            // has been switched to it.
            for (Locale locale : new Locale[] {Locale.ENGLISH, Locale.FRENCH}) {
                Locale.setDefault(locale);
                GameWorld world = new GameWorld();
                GameWords words = new GameWords();
                // IDs run from 0 up to and including getMaxLevelID.
                for (int id = 0; id <= world.getMaxLevelID(); id++) {
                    for (String syllable : world.getLevelByID(id).getSyllables()) {
                        assertFalse(locale + " " + syllable, words.isWordExists(syllable));
                    }
                }
            }
        } finally {
            // Restores the default locale so that later tests do not run in French.
            Locale.setDefault(before);
        }
    }

    /**
     * Level 3's time is cut to 50, in the same unit in which 150 is 1.5 s, so half a second per
     * round.
     */
    @Test
    public void aRoundWithNoAnswerInTimeIsReportedAsATimeOut() throws Exception {
        startGame();
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(3); // AGE at the end, timed
        level.setMaxTime(50);
        Recorder recorder = new Recorder();
        GameSimulator simulator = new GameSimulator(level);
        simulator.prepareGameSimulator(recorder);
        // No answer is given; the time-out comes from the simulator's timer thread.
        simulator.startGameSimulator();
        // Stopped while the time-out tick still runs, the simulator would null what the tick uses.
        waitUntil(() -> recorder.timeReportedAfterMessage, 5000);
        simulator.stopGameSimulator();
        // A time-out costs 74 points, as a first wrong word does, and reports a word ending in the
        // level's AGE.
        assertEquals(MessageResult.TIME_OUT, recorder.messages.get(0).result);
        assertEquals(-74, recorder.messages.get(0).points);
        assertTrue(recorder.messages.get(0).word.endsWith("AGE"));
    }

    /**
     * Pausing during the countdown keeps the clock full, even after the countdown reaches zero and
     * more than a round's time has passed in real time.
     */
    @Test
    public void theRoundClockStandsStillWhileTheGameIsPaused() throws Exception {
        ActivityMenu menu = startGame();
        progress(7);
        GameCore.getInstance().getGameWorld().getLevelByID(7).setMaxTime(150); // timed, 1.5 s a round
        assertEquals(NewGameResult.SUCCESS, GameCore.getInstance().startNewGame(7));
        ActivityController<ActivityGame> game = nextController(menu, ActivityGame.class);
        ProgressBar clock = game.get().findViewById(R.id._game_ProgressBar);

        game.pause(); // during the 3-2-1 countdown, which still starts the clock at its end
        waitUntil(() -> text(game.get(), R.id._game_loader_Countdown).equals("0"), 15000);
        Thread.sleep(2000); // more than a round
        idle(100);
        // The clock still reads 150 and 8 rounds are left, so no round timed out while the game
        // was paused.
        assertEquals(150, clock.getProgress());
        assertEquals("8", text(game.get(), R.id._game_subcontent_turnremaining_Text)); // no time-out

        game.resume();
        // Once the game is resumed, the clock starts to fall.
        waitUntil(() -> clock.getProgress() < 150, 5000);
        game.pause().stop().destroy(); // stops the clock before the next test
    }

    /**
     * Eight wrong words end level 0 with no star; progress stays at 0, so the next level stays
     * locked, and one life is lost.
     */
    @Test
    public void theEndUnlocksTheNextLevelOnlyAtTheObjectiveAndTakesALifeWithNoStar() {
        startGame();
        Recorder recorder = new Recorder();
        GameSimulator simulator = simulator(0, recorder);
        for (int i = 0; i < 8; i++) play(simulator, "ZZZ" + i);
        assertTrue(recorder.ended);
        assertEquals(0, GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress());
        assertEquals(2, configuration().getCurrentLife());

        // prepareGameSimulator reuses the same simulator for a new game; as premium, the same loss
        // leaves lives at 2.
        configuration().setPremium(true);
        simulator.prepareGameSimulator(recorder);
        for (int i = 0; i < 8; i++) play(simulator, "ZZZ" + i);
        assertEquals(2, configuration().getCurrentLife());

        configuration().setPremium(false);
        simulator.prepareGameSimulator(recorder);
        // Eight good words reach three stars, unlock level 1 and cost no life; the statistics now
        // count three games.
        for (String answer : new String[]{"TURN", "PORT", "MEMBER", "ADY", "FORM", "CORD", "MAIN", "SCUE"}) play(simulator, answer);
        assertEquals(1, GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress());
        assertEquals(3, GameCore.getInstance().getGamePersistence().getDAOScore().getLevelScore(0).getStars());
        assertEquals(2, configuration().getCurrentLife());
        assertEquals(3, GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalGames());

        // A word-count objective counts good words: two of three earn no star, whatever their points.
        Level words = GameCore.getInstance().getGameWorld().getLevelByID(1); // ENT at the end
        // Level 1 is turned into a level of three rounds that needs three good words.
        words.setObjectiveMode(ObjectiveMode.MINIMUM_WORD);
        words.setObjective(3);
        words.setMaxRound(3);
        simulator = simulator(1, recorder);
        for (String answer : new String[]{"MOM", "PAR", "ZZZ"}) play(simulator, answer);
        assertEquals(0, simulator.getScore().getStars());
        // With zero stars, level 2 stays locked (progress 1) and a life goes, 2 down to 1.
        assertEquals(1, GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress());
        assertEquals(1, configuration().getCurrentLife());
    }

    /**
     * The joker costs one of the ten starting diamonds and reports the new count to the listener.
     * It gives a word that exists with the level's RE in front and has not been played yet.
     */
    @Test
    public void theJokerSpendsADiamondForAnUnplayedWordOrSaysThereIsNone() {
        startGame();
        Recorder recorder = new Recorder();
        GameSimulator simulator = simulator(0, recorder);
        play(simulator, "TURN");
        simulator.useJoker();
        assertEquals(9, configuration().getCurrentDiamond());
        assertEquals(9, recorder.diamonds);
        assertTrue(GameCore.getInstance().getGameWords().isWordExists("RE" + recorder.joker));
        assertTrue(!recorder.joker.equals("TURN"));

        // With no diamonds the joker gives no word, reports NOT_ENOUGH_DIAMOND, and the count
        // stays at 0.
        configuration().setCurrentDiamond(0);
        recorder.joker = null;
        simulator.useJoker();
        assertNull(recorder.joker);
        assertEquals(MessageResult.NOT_ENOUGH_DIAMOND, recorder.last().result);
        assertEquals(0, configuration().getCurrentDiamond());
    }

    /**
     * A life comes back every 20 minutes after the stored due time, up to 3.
     */
    @Test
    public void livesComeBackEveryTwentyMinutesUpToThreeAndPremiumLosesNone() {
        loadGame();
        GameManager manager = GameCore.getInstance().getGameManager();
        long due = System.currentTimeMillis() - 25 * MINUTE;
        configuration().setCurrentLife(0);
        configuration().setNextLife(due);
        assertEquals(2, manager.getCurrentLife()); // one due 25 min ago, one 5 min ago
        // The next due time moves on by two periods, to due + 40 minutes, which is 15 minutes from
        // now.
        assertEquals(due + 40 * MINUTE, manager.getNextLife());

        // 120 minutes overdue would give 6 lives, but the count stops at 3 and no next time is
        // kept (0).
        configuration().setCurrentLife(1);
        configuration().setNextLife(System.currentTimeMillis() - 120 * MINUTE);
        assertEquals(3, manager.getCurrentLife());
        assertEquals(0, manager.getNextLife());

        // A premium player loses no life; otherwise one life goes and the next return is set about
        // 20 minutes ahead.
        configuration().setPremium(true);
        manager.removeOneLife();
        assertEquals(3, configuration().getCurrentLife());
        configuration().setPremium(false);
        manager.removeOneLife();
        assertEquals(2, configuration().getCurrentLife());
        assertTrue(manager.getNextLife() > System.currentTimeMillis() + 19 * MINUTE);
    }

    /**
     * Builds a simulator on a level from the shared GameWorld, prepared with the listener so it
     * reports from the first round.
     */
    private static GameSimulator simulator(int levelID, Recorder recorder) {
        GameSimulator simulator = new GameSimulator(GameCore.getInstance().getGameWorld().getLevelByID(levelID));
        simulator.prepareGameSimulator(recorder);
        return simulator;
    }

    /**
     * updateAnswer then validateAnswer, as typing and then submitting would do.
     */
    private static void play(GameSimulator simulator, String answer) {
        simulator.updateAnswer(answer);
        simulator.validateAnswer();
    }

    /**
     * Holds one onReceiveMessage call.
     */
    private static class Message {
        final MessageResult result;
        final String word;
        final int points;

        Message(MessageResult result, String word, int points) {
            this.result = result;
            this.word = word;
            this.points = points;
        }
    }

    /** Keeps what the simulator reports; the timer reports on its own thread. */
    private static class Recorder implements IGameSimulatorListener {
        /**
         * A CopyOnWriteArrayList, because the timer thread adds messages while the test thread
         * reads them; the volatile fields below are shared for the same reason.
         */
        final List<Message> messages = new CopyOnWriteArrayList<>();
        volatile boolean ended;
        volatile String joker;
        volatile int diamonds;
        volatile boolean timeReportedAfterMessage; // a tick reports the time as its last step

        /**
         * Throws if nothing has been reported yet.
         */
        Message last() { return messages.get(messages.size() - 1); }

        @Override public void onEndGame() { ended = true; }
        @Override public void onAnswerChanged(String answer) {}
        @Override public void onAnswerListChanged(String answerList) {}
        @Override public void onClearAnswer() {}
        @Override public void onSyllableChanged(String syllable, SyllableDirection direction) {}
        @Override public void onScoreChanged(int scoreTotal) {}
        @Override public void onStarChanged(int star) {}
        @Override public void onRoundRemainingChanged(int rounds) {}
        /**
         * Set only after a first message, so waitUntil sees the tick that follows a time-out
         * report.
         */
        @Override public void onTimeRemainingChanged(int time) { if (!messages.isEmpty()) timeReportedAfterMessage = true; }
        @Override public void onDiamondRemainingChanged(int diamonds) { this.diamonds = diamonds; }
        @Override public void onProgressChanged(int progress, int percent, int objective, ObjectiveMode mode) {}
        @Override public void onLevelChanged(World world, int level, GameMode gameMode, ObjectiveMode objectiveMode,
                int maxTime, int maxRound, int objective, String syllable, SyllableDirection direction) {}
        @Override public void onUseJoker(String word) { joker = word; }

        @Override
        public void onReceiveMessage(MessageResult result, String syllable, String word, int points, int combo,
                SyllableDirection direction) {
            messages.add(new Message(result, word, points));
        }
    }
}
