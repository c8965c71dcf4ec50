package com.video.player.volume.booster.hdvideoplayerhope.app_data.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders rows by the value under one key, as numbers where both values are numbers and as text
 * otherwise. "dsc" puts the largest first, so ("timestamp", "dsc") gives newest first; any other
 * order is ascending.
 */
public class MapComparator implements Comparator<Map<String, String>> {
    private final String key;
    private final String order;

    public MapComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(Map<String, String> first, Map<String, String> second) {
        String firstValue = first.get(key);
        String secondValue = second.get(key);
        int result;
        try {
            result = Long.compare(Long.parseLong(firstValue), Long.parseLong(secondValue));
        } catch (NumberFormatException e) {
            result = String.valueOf(firstValue).compareTo(String.valueOf(secondValue));
        }
        return "dsc".equals(order) ? -result : result;
    }
}
