// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

/** Name-keyed table; the callers use it as a raw java.util.Hashtable. */
@SuppressWarnings("rawtypes")
public class Hashtable extends java.util.Hashtable {
}
