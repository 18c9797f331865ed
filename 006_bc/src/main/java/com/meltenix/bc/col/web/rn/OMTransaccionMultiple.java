/*
 * Multichannel operation whose execute only delegates to the inherited executeTx, so any exception
 * raised there reaches the caller with no local tracing or wrapping. The constructors just forward
 * their arguments to the superclass.
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OMTransaccionMultiple extends OperacionMulticanal 
{
	public OMTransaccionMultiple() 
	{
	}

	public OMTransaccionMultiple(String anOperationName) throws IOException 
	{
		super(anOperationName);
	}

	public OMTransaccionMultiple(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
		super(anOperationName, aParentContext);
	}

	public OMTransaccionMultiple(String anOperationName,String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException 
	{
		super(anOperationName,aParentContext);
	}

	public void execute() throws BbvaException
	{
		executeTx();
	}

}
