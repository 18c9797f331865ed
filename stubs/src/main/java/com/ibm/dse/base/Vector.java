// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

/** List of elements; the callers use it as a raw java.util.Vector. */
@SuppressWarnings("rawtypes")
public class Vector extends java.util.Vector {
}
