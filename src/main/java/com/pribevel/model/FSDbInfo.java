/*
 * Defaults fill fields the document lacks: an empty type code and version 1.
 */
package com.pribevel.model;

/**
 * One entry of FSGeneralData.dbInfoList: the server version of a DB type's question set.
 */
public class FSDbInfo {
    public String typeCode;
    public int dbVersion;

    public FSDbInfo() {
        typeCode = "";
        dbVersion = 1;
    }
}
