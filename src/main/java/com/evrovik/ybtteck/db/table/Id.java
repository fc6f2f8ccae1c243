package com.evrovik.ybtteck.db.table;

/**
 * 标识表的主键
 * 
 */
public class Id extends Property {

}
