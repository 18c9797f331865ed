/*
 * Parses a multipart servlet request once, at construction, walking its parts in order. Non-empty
 * form fields go into a name-keyed table, and the latest file part becomes the current file, which
 * callers read as raw bytes or as CR/LF-separated lines.
 */
package com.meltenix.bc.col.web.filemanager;

import com.oreilly.servlet.multipart.FilePart;
import com.oreilly.servlet.multipart.MultipartParser;
import com.oreilly.servlet.multipart.ParamPart;
import com.oreilly.servlet.multipart.Part;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class FileReader {
	
	int maxFileSize;
	MultipartParser parser = null;
	Part p;
	FilePart fp;
	long numBytes = 0;
	StringTokenizer sti;
	int kBytes = 20;
	/**
	 * Holds only fields with a non-empty value; a repeated name keeps the last value read.
	 */
	private Hashtable parameters = new Hashtable();
	
	public FileReader(HttpServletRequest request) throws Exception
    {
		this.maxFileSize = 10*1024*1024;
		this.parser = new MultipartParser(request, maxFileSize);
		this.p = null;
		this.readFile();
    }
	
	public FileReader(HttpServletRequest request, int max_size) throws Exception
    {
		// Rejects on declared size in KB: with max_size 500, a 600 KB request gives 600 > 510 and
		// throws before parsing.
		if((request.getContentLength()/1024)>(max_size+10)) 
		{
			throw new InterruptedException("El archivo es demasiado grande para ser procesado.");
		}
		this.maxFileSize = 10*1024*1024;
		// Larger limits keep the default of 20, and the parser limit stays 10 MiB whatever
		// max_size is.
		if(max_size<1001)
			this.kBytes = max_size;
		this.parser = new MultipartParser(request, maxFileSize);
		this.p = null;
		this.readFile();
    }
	public byte[] getBytesFile() throws IOException{
		return this.fp.getBufferFileCurrent();
	}
	public String getParameter(String nameParm){
		return (String)this.parameters.get(nameParm);
	}
	
	/**
	 * Maps each byte to one char in 0-255 (byte -23 becomes char 233), cuts the text to the part's
	 * length, then splits on CR and LF; empty tokens are skipped, so blank lines vanish.
	 */
	public StringTokenizer getTokensFile() throws IOException{
		int intVlrChr = 0;
		byte [] bytesFile = this.fp.getBufferFileCurrent();

		char [] charsFile = new char[bytesFile.length];
		for(int i=0; i<bytesFile.length;i++){
			intVlrChr = (int)bytesFile[i];
			// map negative (signed) byte values to their unsigned 0-255 equivalent
			if (intVlrChr < 0 && intVlrChr != 10 && intVlrChr != 13)
				intVlrChr = 256 + (int)bytesFile[i];
			charsFile[i] = (char) intVlrChr;
		}	

		String strFile     = new String(charsFile);

		String registros   = strFile.substring(0,(int)this.fp.getLength());

		return new StringTokenizer(registros, "\r\n");
	}

	public void readFile() throws Exception
    {
        try
        {
			
				while ((p = parser.readNextPart()) != null)
				{
					
					if(p.isFile()){

						// Each file part replaces fp, so afterwards it holds the last one, or null
						// if none came.
						this.fp = (FilePart) p;

						if(p.getName().equals("Nomarchivo"))
						{
							fp.getFileName();
							
							String linea = new String(fp.getBufferFile(kBytes));
							String registros = linea.substring(0,(int)fp.getLength());
							sti = new StringTokenizer(registros, "\r\n");

						}
					}
					else if(p.isParam()){
						ParamPart parametro = (ParamPart) p;
						
						if( parametro.getStringValue()!=null && 
								!"".equals(parametro.getStringValue())){
							parameters.put(parametro.getName(), parametro.getStringValue());
						}
					
					}
					
				}
		  	
		  }
		 catch(Exception e){
         // Errors are printed and then rethrown to the caller.
         System.out.println("ERROR: " + e.toString());
         throw e;}
	}

}
