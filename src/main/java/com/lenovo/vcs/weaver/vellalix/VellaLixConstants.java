/*
 * Exposes native constants as interface fields, each read once through a VellaLixJNI getter when
 * the interface is initialized.
 */
package com.lenovo.vcs.weaver.vellalix;

public interface VellaLixConstants {

  int ES_SUCCESS = VellaLixJNI.ES_SUCCESS_get();
  int ES_FAILURE = VellaLixJNI.ES_FAILURE_get();
  int ES_TRUE = VellaLixJNI.ES_TRUE_get();
  int ES_FALSE = VellaLixJNI.ES_FALSE_get();
  int ES_NULL = VellaLixJNI.ES_NULL_get();
  int ES_MD5STRLEN = VellaLixJNI.ES_MD5STRLEN_get();
  int ES_ACC_MAX_PROXIES = VellaLixJNI.ES_ACC_MAX_PROXIES_get();

}
