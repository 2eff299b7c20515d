package zenrevik.app.radiance.zenrevik.Helpers;

import android.graphics.Color;

public class ColorHelper
{
    /**
     * Mixes each channel: ratio of the first colour plus (1 - ratio) of the second, so 1 gives the
     * first colour and 0 the second.
     */
    public static int mixTwoColors(int color1, int color2, float ratio)
    {
        float inverseRatio = 1f - ratio;

        int alpha = Math.round(Color.alpha(color1) * ratio + Color.alpha(color2) * inverseRatio);
        int red = Math.round(Color.red(color1) * ratio + Color.red(color2) * inverseRatio);
        int green = Math.round(Color.green(color1) * ratio + Color.green(color2) * inverseRatio);
        int blue = Math.round(Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio);

        return Color.argb(alpha, red, green, blue);
    }
}
