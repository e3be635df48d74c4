/*
 * Holds one colorant row (name, step limit and trap color scaling) and exposes it by column index
 * 0 to 2 for a sortable table. Column 0 is shown through convert2Chinese, which turns '#'-escaped
 * byte pairs in the stored name back into GBK-decoded characters, while setValue stores whatever
 * text it is given. clone returns a separate object with the same three values.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.nio.charset.Charset;

/**
 * <p>Title: ColorantObject</p>
 * <p>Description: the basic object representing the colorant</p>
 */
public class ColorantObject implements Indexable
{
    private String colorant;
    private int stepLimit;
    private int trapColorScaling;

    public ColorantObject( String colorant, int stepLimit, int trapColorScaling )
    {
        this.colorant = colorant;
        this.stepLimit = stepLimit;
        this.trapColorScaling = trapColorScaling;
    }
    public Object getValue( int col )
    {
        // Columns outside 0 to 2 give null.
        if( col == 0 )
            return convert2Chinese(getColorant());
        else if( col==1 )
            return new Integer( getStepLimit() );
        else if( col == 2 )
            return new Integer( getTrapColorScaling() );
        else
            return null;
    }

    public void setValue( Object value, int col )
    {
        // A null value leaves the row unchanged. For columns 1 and 2, non-numeric text throws
        // NumberFormatException, and any other column is ignored.
        if( value == null )
            return;
        if( col == 0 )
            colorant = value.toString();
        else if( col == 1 )
            stepLimit = Integer.parseInt( value.toString() );
        else if( col == 2 )
            trapColorScaling = Integer.parseInt( value.toString() );
    }

    public String getColorant()
    {
        return colorant;
    }

    public void setColorant( String colorant )
    {
        this.colorant = colorant;
    }

    public void setStepLimit( int stepLimit )
    {
        this.stepLimit = stepLimit;
    }

    public void setTrapColorScaling( int trapColorScaling )
    {
        this.trapColorScaling = trapColorScaling;
    }

    public int getStepLimit()
    {
        return stepLimit;
    }

    public int getTrapColorScaling()
    {
        return trapColorScaling;
    }

    public Object clone()
    {
        return new ColorantObject( colorant, stepLimit, trapColorScaling );
    }
   /**
    * Expects '#'-prefixed hex byte pairs such as "#41#42", decoded two bytes at a time as GBK,
    * the charset ACCTrapParameter encodes with. An odd number of units throws
    * ArrayIndexOutOfBoundsException.
    */
   public String hexToString(String hex){
	 String input = hex;
    String output = "";
	  // Drops the leading '#' so that split does not yield an empty first unit.
	  input = input.substring(1);

	  String[] unit = input.split("#");
	  // Consumes the units two at a time, and each pair becomes one two-byte GBK decode.
	  for (int i = 0; i < unit.length;) {

		String word = "";
		String first = unit[i];
		String second = unit[i + 1];

		byte fb = (byte) Integer.parseInt(first, 16);
		byte sb = (byte) Integer.parseInt(second, 16);
		byte b[] = new byte[2];
		b[0] = fb;
		b[1] = sb;
		word = new String(b, Charset.forName("GBK"));

		output += word;

		i = i + 2;
	  }
	  return output;
  }


  public String convert2Chinese(String text) {
	  String input="";
	  String output = "";
	  input=text;
	  if(input!="")
	  {
	   for (int i = 0; i < input.length(); i++) {

	    // Plain characters are copied as they are; a '#' starts a six-character group of the form
	    // #hh#hh.
	    if (input.charAt(i) != '#') {
	    	output += input.charAt(i);
	      continue;

	    }
	    // Needs six characters starting at the '#', otherwise substring throws
	    // StringIndexOutOfBoundsException.
	    String substr = input.substring(i, i + 6);

	    substr = hexToString(substr);

	    output += substr;
	    // Together with the loop's i++, this skips the whole six-character group: a '#' at index 2
	    // resumes scanning at index 8.
	    i = i + 5;
	   }
	  }
	   return output;
	  }

}
