/*
 * Plain record of one level's progress in one quiz mode, matching the mode, level_number,
 * is_opened, done and result columns of the Level table. The shorter constructors leave unset
 * fields at Java defaults: mode is null, both flags are false and result is 0.
 */
package com.ixradex.europegeographyquiz.model;

public class Level {
    /**
     * Marks a level that has no result yet. The constructors do not default result to this value;
     * it is -1 only when passed in or set.
     */
    public static final int NO_RESULT = -1;

    /**
     * Mode keys stored in the mode column; each mode numbers its levels separately, since the
     * table key is mode plus level number.
     */
    public static final String FLAG = "flag";
    public static final String MAP = "map";
    public static final String CAPITAL = "capital";

    private String mode;
    private int levelNumber;
    private boolean isOpened;
    private boolean isDone;
    private int result;

    public Level() {
    }

    public Level(int levelNumber, boolean isOpened) {
        this.levelNumber = levelNumber;
        this.isOpened = isOpened;
    }

    public Level(String mode, int levelNumber, boolean isOpened, boolean isDone, int result) {
        this.mode = mode;
        this.levelNumber = levelNumber;
        this.isOpened = isOpened;
        this.isDone = isDone;
        this.result = result;
    }

    public Level(String mode, int levelNumber) {
        this.mode = mode;
        this.levelNumber = levelNumber;
    }

    public Level(String mode, int levelNumber, int result) {
        this.mode = mode;
        this.levelNumber = levelNumber;
        this.result = result;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
