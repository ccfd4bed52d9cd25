package unnamed;

/**
 * Colors of the tab indicator (by tab position) and of the dividers between tabs.
 */
interface ColorProvider {
    int getColor(int position);

    int getSecondaryColor(int position);
}
