package com.NorsaVex.Bean;

import java.io.Serializable;

/**
 * One row of the module picker: level 1 is a module title (no id), level 2 a pickable menu entry.
 */
public class CustomSpinnerModel implements Serializable {
    public String id = "";
    public String name = "";
    public boolean selected;
    /**
     * Level 1 rows are titles that carry no id. Only level 2 rows are meant to be picked.
     */
    public int level;

    public CustomSpinnerModel(String id, String name, boolean selected, int level) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
