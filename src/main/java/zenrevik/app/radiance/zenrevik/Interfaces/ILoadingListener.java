/*
 * Receives loading progress as a current value out of max.
 */
package zenrevik.app.radiance.zenrevik.Interfaces;

public interface ILoadingListener
{
    public void onLoadingProgressChanged(int progress, int max);
}
