/*
 * Callback interface with one method that receives two ints and a float when a position changes.
 */
package unnamed;

public interface PositionListener {

    public abstract void onPositionChanged(int f, int i, float f2);

}
