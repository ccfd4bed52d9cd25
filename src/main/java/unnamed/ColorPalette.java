package unnamed;

/**
 * This class allows us to automatically cycle between multiple sets of colors
 * based on input position.
 */
class ColorPalette implements ColorProvider {

    private int[] colors;
    private int[] secondaryColors;

    @Override
    public final int getColor(int position) {
        // Positions wrap modulo the array length, so one color serves every position. Both arrays
        // must be set and non-empty before any lookup.
        return colors[position % colors.length];
    }

    @Override
    public final int getSecondaryColor(int position) {
        return secondaryColors[position % secondaryColors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }

    void setSecondaryColors(int... secondaryColors) {
        this.secondaryColors = secondaryColors;
    }

}
