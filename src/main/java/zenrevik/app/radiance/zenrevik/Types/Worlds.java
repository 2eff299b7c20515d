/*
 * Wraps a list of World objects; getWorlds returns the same list that addWorld appends to.
 */
package zenrevik.app.radiance.zenrevik.Types;

import java.util.ArrayList;

public class Worlds
{
    private ArrayList<World> mWorlds = new ArrayList<World>();

    public ArrayList<World> getWorlds() { return mWorlds; }

    public void addWorld(World world) { mWorlds.add(world); }
}
