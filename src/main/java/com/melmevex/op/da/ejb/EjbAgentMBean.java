/*
 * Management interface returning record info as a raw Map, and per-aggregate Lists.
 */
package com.melmevex.op.da.ejb;

import java.util.List;
import java.util.Map;

public interface EjbAgentMBean{
    

    Map getRecordInfo();
    
    List getSingleRecord(String aggregate);
}
