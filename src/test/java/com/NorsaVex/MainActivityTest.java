package com.NorsaVex;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startsWithItsDrawer() {
        assertNotNull(activity.findViewById(R.id.nav_view));
    }
}
