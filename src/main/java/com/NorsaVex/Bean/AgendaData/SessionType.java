package com.NorsaVex.Bean.AgendaData;

/**
 * A session type chip: its name and its "#RRGGBB" colour.
 */
public class SessionType {
    /**
     * The colour stays a string. Parsing it is left to whoever shows the chip.
     */
    public String typeName, typeColor;

    public SessionType(String typeName, String typeColor) {
        this.typeName = typeName;
        this.typeColor = typeColor;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeColor() {
        return typeColor;
    }
}
