/*
 * Pairs an answer string with an int score through plain getters and setters.
 */
package zenrevik.app.radiance.zenrevik.Types;

public class Answer
{
    private String mAnswer;

    public String getAnswer() { return mAnswer; }

    public int getScore() { return mScore; }

    public void setAnswer(String Answer)
    {
       mAnswer = Answer;
    }

    public void setScore(int Score)
    {
        mScore = Score;
    }

    private int mScore;
}
