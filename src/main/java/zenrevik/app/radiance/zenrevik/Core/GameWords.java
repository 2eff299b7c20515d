/*
 * Loads a word list from the app's assets into memory when the object is built, reading one word
 * per line, then answers two kinds of question against it: whether a word is in the list, and
 * which random word begins or ends with a given syllable. The asset is French when the device
 * language is "fr" and English otherwise. Building an instance reads through the GameCore
 * singleton's context, so that context must already be available. A failed read is only logged and
 * leaves the list short or empty.
 */
package zenrevik.app.radiance.zenrevik.Core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Enums.SyllableDirection;

public class GameWords
{
    /**
     * Holds each line of the asset file exactly as read, in file order. Duplicate and blank lines
     * are kept.
     */
    private ArrayList<String> mWords;

    public GameWords()
    {
        mWords = new ArrayList<String>();
        // Loading happens only here, so the list reflects the device language at the moment of
        // construction.
        loadWords();
    }

    /**
     * load words from resources
     */
    private void loadWords()
    {
        InputStream       dicWordsStream     = null;
        InputStreamReader dicWordsInputStream= null;
        BufferedReader    dicWords           = null;

        // get language
        Locale locale    = Locale.getDefault();


        // Any language other than French falls back to English, for example "de" or "es".
        String strFileWords = Constants.FILE_WORDS_EN;
        if(locale.getLanguage().equalsIgnoreCase("fr"))
            strFileWords = Constants.FILE_WORDS_FR;


        try
        {
            dicWordsStream      = GameCore.getInstance().getContext().getResources().getAssets().open(strFileWords);
            dicWordsInputStream = new InputStreamReader(dicWordsStream);
            dicWords            = new BufferedReader(dicWordsInputStream);

            String line = "";

            // clear words
            mWords.clear();

            // foreach word
            while ((line = dicWords.readLine()) != null)
            {
                // add word to array
                mWords.add(line);
            }
        }
        catch (Exception e)
        {
            // The exception is only logged, so the words added before the failure stay in the list
            // and later lookups simply find fewer matches.
            Log.e(Constants.GAME_NAME, "GameWords->loadWords --- Exception : " + e.toString());
        }
        finally
        {

            // try close
            try
            {
                // Each handle that was created is closed. An error while closing is logged and not
                // rethrown.
                if(dicWordsStream != null)
                    dicWordsStream.close();

                if(dicWordsInputStream != null)
                    dicWordsInputStream.close();

                if(dicWords != null)
                    dicWords.close();
            }
            catch (Exception e)
            {
                Log.e(Constants.GAME_NAME, "GameWords->loadWords --- Exception : " + e.toString());
            }

        }
    }

    /**
     * check if the word is in the dictionary
     */
    public boolean isWordExists(String word)
    {
        // Scans the list linearly and ignores case, so "Chat" matches a stored "chat". An empty
        // list gives false, and a null argument matches nothing because equalsIgnoreCase(null) is
        // false.
        boolean exists = false;

        int index = 0;

        // foreach word
        for(index = 0; index <= (mWords.size()-1); index++)
        {
            // compare word
            if(mWords.get(index).equalsIgnoreCase(word))
            {
                //  word exists
                exists = true;

                break;
            }
        }

        return exists;
    }


    /**
     * Picks a random word that starts or ends with the syllable, depending on the direction
     * (RANDOM picks one of both). Returns "..." when no word matches.
     */
    public String getRandomWord(String syllable, SyllableDirection syllableDirection)
    {
        int index = 0;
        int indexEligibleWords = 0;
        String randomWord = "...";
        String currentWordSyllable = "";

        ArrayList<String> mEligibleWords;

        mEligibleWords = new ArrayList<String>();

        SyllableDirection mSyllableDirection = syllableDirection;

        // set random direction
        if(syllableDirection == SyllableDirection.RANDOM) {
            // RANDOM is resolved once per call from the parity of the current millisecond clock,
            // so every candidate in this call is tested against the same end of the word.
            if (System.currentTimeMillis() % 2 == 0)
                mSyllableDirection = SyllableDirection.AT_THE_BEGINNING;
            else
                mSyllableDirection = SyllableDirection.AT_THE_END;
        }

        // foreach word
        for(index = 0; index <= (mWords.size()-1); index++)
        {
            // is length > the syllable
            if(mWords.get(index).length() > syllable.length())
            {
                // start
                if(mSyllableDirection == SyllableDirection.AT_THE_BEGINNING) {
                    // The strict length check above keeps the substring in range and means a word
                    // equal to the syllable is never eligible. For example, syllable "ma" takes
                    // the first two letters of "maison" and matches.
                    currentWordSyllable = mWords.get(index).substring(0, syllable.length());
                }
                else
                {
                    // Takes the last syllable.length() characters. For "ma" and "cinema", this is
                    // "ma", so "cinema" is eligible.
                    currentWordSyllable = mWords.get(index).substring(mWords.get(index).length() - syllable.length(), mWords.get(index).length());
                }

                if(currentWordSyllable.equalsIgnoreCase(syllable))
                {
                    // add as eligible word
                    mEligibleWords.add(mWords.get(index));
                }
            }
        }

        // words >0 , pick a word at random
        if(mEligibleWords.size()>0)
        {
            // nextInt(size) yields 0..size-1, so every eligible word is equally likely.
            Random rand = new Random();

            // set random word
            randomWord =  mEligibleWords.get(rand.nextInt(mEligibleWords.size()));
        }


        // Returns "..." when no word qualified, including when the list failed to load.
        return randomWord;
    }
}
