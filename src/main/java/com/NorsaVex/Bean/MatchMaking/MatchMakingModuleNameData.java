/*
 * Holds a list of module entries read from JSON, where each entry pairs an id with a menu name.
 * Gson fills it from a "modules_name" array. Both the outer class and the inner class are
 * Serializable.
 */
package com.NorsaVex.Bean.MatchMaking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchMakingModuleNameData implements Serializable {
    @SerializedName("modules_name")
    @Expose
    public List<ModulesName> modulesName = null;


    public List<ModulesName> getModulesName() {
        return modulesName;
    }

    public void setModulesName(List<ModulesName> modulesName) {
        this.modulesName = modulesName;
    }



    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * MatchMakingModuleNameData, and Java serialization writes that outer object along with it.
     */
    public class ModulesName implements Serializable {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("menuname")
        @Expose
        public String menuname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMenuname() {
            return menuname;
        }

        public void setMenuname(String menuname) {
            this.menuname = menuname;
        }

    }


}
