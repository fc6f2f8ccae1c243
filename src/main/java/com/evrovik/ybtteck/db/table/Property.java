package com.evrovik.ybtteck.db.table;

/**
 * One column of an entity's table. Only Id (the key column) extends it, and nothing uses either.
 */
public class Property {

}
