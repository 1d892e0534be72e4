/*
 * Holds app-wide wallpaper state in static fields: image lists for each section, section toggles,
 * colours, and a lazily created instance that carries the tag list. updateVotes keeps like counts
 * in step across the section lists, since a wallpaper id can match entries in several of them.
 * applyVote makes the change on each single image.
 */
package com.hd.walls.utils;

import com.hd.walls.objects.WallColor;
import com.hd.walls.objects.WallImage;

import java.util.ArrayList;

public class Globals {

    public static Globals instance;

    /**
     * Creates the instance on the first call. tags is the only instance field, so it can be
     * reached only through this method.
     */
    public static Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public static boolean featuredEnabled = true;
    public static boolean latestEnabled = true;
    public static boolean popularEnabled = true;
    public static boolean randomEnabled = true;
    public static ArrayList<WallImage> images;
    public static ArrayList<WallImage> filteredImages;
    public static ArrayList<WallColor> colors = new ArrayList<WallColor>();
    public static ArrayList<WallImage> featuredImages = new ArrayList<WallImage>();
    public static ArrayList<WallImage> latestImages = new ArrayList<WallImage>();
    public static ArrayList<WallImage> popularImages = new ArrayList<WallImage>();
    public static ArrayList<WallImage> topImages = new ArrayList<WallImage>();
    public static ArrayList<WallImage> randomImages = new ArrayList<WallImage>();

    /**
     * Walks the featured, latest, popular and top lists and applies the vote to every entry whose
     * id matches. The random, images and filteredImages lists are not touched, and an id with no
     * match changes nothing.
     */
    public static void updateVotes(String id, int linked) {
        for (WallImage image : Globals.featuredImages) {
            if (image.id.equals(id)) {
                applyVote(image, linked);
            }
        }
        for (WallImage image : Globals.latestImages) {
            if (image.id.equals(id)) {
                applyVote(image, linked);
            }
        }
        for (WallImage image : Globals.popularImages) {
            if (image.id.equals(id)) {
                applyVote(image, linked);
            }
        }
        for (WallImage image : Globals.topImages) {
            if (image.id.equals(id)) {
                applyVote(image, linked);
            }
        }
    }

    /**
     * views holds the like count as decimal text: linked 1 turns "12" into "13", and 0 turns it
     * into "11". Any other value only sets voted. A non-numeric views string throws
     * NumberFormatException.
     */
    private static void applyVote(WallImage image, int linked) {
        image.setVoted(linked);
        switch (linked) {
            case 0:
                image.views = String.valueOf(Integer.valueOf(image.views) - 1);
                break;
            case 1:
                image.views = String.valueOf(Integer.valueOf(image.views) + 1);
                break;
        }
    }

    public ArrayList<String> tags = new ArrayList<String>();

    Globals() {
    }

}
