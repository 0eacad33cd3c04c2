/*
 * Holds one tag's label, its checked flag and an optional numeric id. FlowTagLayout flips the flag
 * in place, and TagAdapter reads it when drawing.
 */
package cn.prirarel.presenter;

/**
 * One selectable option (filter value, spec value); key is the spec name it belongs to.
 */
public class SubItem {
    /**
     * Neither constructor assigns it, so it stays null until a caller sets it.
     */
    public String key;
    private boolean select;
    private String text;
    /**
     * Stays 0 when built with the two-argument constructor.
     */
    private int id;

    public SubItem(boolean select, String text) {
        this.select = select;
        this.text = text;
    }

    public SubItem(boolean select, String text, int id) {
        this(select, text);
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }
}
