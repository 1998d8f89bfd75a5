/*
 * Single-method callback that passes a school id, a department id and one more string to its
 * implementer.
 */
package com.brilario.clasmanage.ui;

/*
 * <p>修改数据同步
 */
public interface SynchronizeData {
    void synchronizeData(String schoolid, String departmentid, String Interfacesynchronizeajax);
}
