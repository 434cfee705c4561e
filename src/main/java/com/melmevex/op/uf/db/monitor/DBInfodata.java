package com.melmevex.op.uf.db.monitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabular result: the column names plus one list of string values per row.
 */
public class DBInfodata implements Serializable {

    /**
     * Stays null until it is set; OracleDBinfo always sets it, possibly to an empty list.
     */
    private List<String> dataDescriptions;

    private List<List<String>> infoDatas = new ArrayList<List<String>>();

    /**
     * @return the datadescriptions
     */

    public List<String> getDatadescriptions() {
        return dataDescriptions;
    }

    /**
     * @param description
     *            the datadescription to set
     */
    public void setDatadescription(List<String> description) {
        this.dataDescriptions = description;
    }

    /**
     * @return the infodatas
     */
    public List<List<String>> getInfoDatas() {
        return infoDatas;
    }

    /**
     * @param aInfoDatas
     *            the infodatas to set
     */
    public void setInfodatas(List<List<String>> aInfoDatas) {
        this.infoDatas = aInfoDatas;
    }

}
