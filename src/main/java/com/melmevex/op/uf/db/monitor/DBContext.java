/*
 * XStream fills this root object, aliased DBContext, from the DBMonitor XML; it holds the list of
 * database entries that DBConnection reads.
 */
package com.melmevex.op.uf.db.monitor;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("DBContext")
public class DBContext {

    private List<DBList> dbLists = new ArrayList<DBList>();

    /**
     * @return the dbLists
     */
    public List<DBList> getDbLists() {
        return dbLists;
    }

    /**
     * @param dbLists
     *            the dbLists to set
     */
    public void setDbLists(List<DBList> dbLists) {
        this.dbLists = dbLists;
    }
}
