package com.zalvevel.game.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComboServiceTest {

    @Test
    public void longFrameCarriesEachExpiryIntoTheNextTimeout() {
        ComboService comboService = new ComboService();
        comboService.increaseMultiplier(11);
        // 12 expires after 2.5 s, 10 after 2.5 s more, and 8 has 5 s, of which 1 s is gone.
        comboService.update(6f);
        assertEquals(8, comboService.getMultiplier());
        assertEquals(0.8f, comboService.getPercentTimeLeft(), 0.0001f);
        comboService.update(1000f);
        assertEquals(1, comboService.getMultiplier());
    }
}
