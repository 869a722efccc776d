/*
 * Mutable bundle describing one hint: a picture id, a price, a text resource id and the
 * HintRunnable action. Every field has a setter, so one Hint can be changed in place.
 */
package com.ixradex.europegeographyquiz.model;

public class Hint {

    private int picId;
    private int price;
    private int text;
    private HintRunnable function;

    public Hint(int picId, int price, int text, HintRunnable function) {
        this.picId = picId;
        this.price = price;
        this.text = text;
        this.function = function;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public HintRunnable getFunction() {
        return function;
    }

    public void setFunction(HintRunnable function) {
        this.function = function;
    }

    /**
     * Action that takes an int named lives; the caller supplies that value each time run is
     * invoked.
     */
    public interface HintRunnable {
        void run(int lives);
    }
}
