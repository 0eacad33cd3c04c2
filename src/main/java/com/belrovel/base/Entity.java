/*
 * Serializable base giving data objects an id and a type.
 */
package com.belrovel.base;

import java.io.Serializable;

public abstract class Entity implements Serializable {

    private static final long serialVersionUID = -3422314444582177308L;
    public int id;
    public int type;
}
