package com.hd.walls;

public final class BuildConfig {

    public static final String[] debugTypes = {"debug_update", "debug_top_day", "debug_top_week",
            "debug_top_month"};
}
