package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The numeric resource literals in the code are the numbers of the resources their call sites
 * mean, and both R packages hold the same table.
 */
public class ResourceNumbersTest {

    @Test
    public void literalsInTheCodeNameTheirResources() {
        assertEquals(2130837717, R.drawable.selection_divider);
        assertEquals(2130837533, R.drawable.chekbox_bg);
        assertEquals(2130903109, R.layout.home_grid_item);
        assertEquals(2130903142, R.layout.speaking_list_item);
        assertEquals(2130968578, R.anim.voice_playing);
        assertEquals(2131034247, R.id.fragment_answer_card);
        assertEquals(2131034176, R.id.fund_tab_writing);
        assertEquals(2131034178, R.id.fund_tab_speaking);
        assertEquals(2131099649, R.color.text_selection_background);
        assertEquals(2131165193, R.dimen.listening_tab_height);
        assertEquals(2131230779, R.string.logout);
        // Names that the hand-written R records keep their numbers.
        assertEquals(0x7f05010e, R.id.loading_layout);
        assertEquals(0x7f0200af, R.drawable.read_icon_class);
        assertEquals(com.telnovel.toefltom.R.id.loading_layout, R.id.loading_layout);
    }
}
