/*
 * Client for one server-side TIFF preview session, reached through TiffPreview.aspx requests whose
 * URLs come from SystemParam. createTiffPreviewSession must run first: it asks the server for a
 * session and keeps the returned session ID, which every later request sends along with the job
 * ID. Each reply starts with a status where "0" means success, followed by text lines or image
 * bytes that the method parses. An IOException is printed and turned into null or false, so
 * callers must check return values.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class TiffPreviewSession
{
	/**
	 * Server-issued ID read from the second line of the createSession reply; every request after
	 * creation sends it with jobID.
	 */
	private String sessionID;
	private int jobID;
	private int nodeID;
	private String tiffName;
	private String tiffPath;
	private float resolution;
	
	/**
	 * Private, so instances come only from createTiffPreviewSession after the server has answered
	 * with status "0".
	 */
	private TiffPreviewSession(int jobID,int nodeID,String tiffName,String tiffPath,float resolution
			,String sessionID)
	{
		this.jobID = jobID;
		this.nodeID = nodeID;
		this.tiffName = tiffName;
		this.tiffPath = tiffPath;
		this.resolution = resolution;
		this.sessionID = sessionID;
	}
	
	public String getTiffName()
	{
		return tiffName;
	}
	
	public String getTiffPath()
	{
		return tiffPath;
	}
	
	public float getResolution()
	{
		return resolution;
	}
	
	public int getJobID()
	{
		return jobID;
	}
	
	public int getNodeID()
	{
		return nodeID;
	}
	
	/**
	 * Sends the session parameters, with name and path passed through Coder.encodeUTF8, and
	 * expects a status line and then the session ID line. Returns null when the status is not "0"
	 * or an IOException occurs.
	 */
	public static TiffPreviewSession createTiffPreviewSession(int jobID,int nodeID,String tiffName
			,String tiffPath,float resolution)
	{
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=createSession&jobID="+jobID
				+"&nodeID="+nodeID
				+"&tiffName="+Coder.encodeUTF8(tiffName)
				+"&tiffPath="+Coder.encodeUTF8(tiffPath)
				+"&resolution="+resolution;
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(!line.equals("0"))
				return null;
			String sessionID = br.readLine();
			br.close();
			return new TiffPreviewSession(jobID,nodeID,tiffName,tiffPath,resolution,sessionID);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * The line after the "0" status is "width,height", split at the first comma, so "1200,800"
	 * gives Dimension(1200,800). A line without a comma or with non-integers throws an unchecked
	 * exception that is not caught here.
	 */
	public Dimension getDotImageSize()
	{
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=getDotImageSize&jobID="+jobID
				+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(line.equals("0"))
			{
				String size = br.readLine();				
				int t = size.indexOf(',');
				int wid = Integer.parseInt(size.substring(0,t));
				int hei = Integer.parseInt(size.substring(t+1));				
				return new Dimension(wid,hei);
			}
			// Any status other than "0" is only logged to standard output and reported as null.
			System.out.println("error");
			return null;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * Uses the same reply format as getDotImageSize. The resolution and stripHeight arguments go
	 * into the query, not the resolution field.
	 */
	public Dimension getThumbSize(int resolution,int stripHeight)
	{
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=getThumbSize&jobID="+jobID
				+"&sessionID="+sessionID
				+"&resolution="+resolution
				+"&stripheight="+stripHeight;
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(!line.equals("0"))
				return null;
			String size = br.readLine();
			int t = size.indexOf(',');
			int wid = Integer.parseInt(size.substring(0,t));
			int hei = Integer.parseInt(size.substring(t+1));
			return new Dimension(wid,hei);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * Reads every line after the status as a color name. Moves the process names that are present
	 * to the front in the fixed order Cyan, Magenta, Yellow, Black, Gray, Orange, Green, Blue;
	 * other names follow in server order.
	 */
	public List<String> getColorNames()
	{
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=getColorNames&jobID="+jobID
				+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(!line.equals("0"))
				return null;
			ArrayList<String> colorNameList=new ArrayList<String>();
			while((line=br.readLine())!=null)
				colorNameList.add(line);
			// i counts the names already moved, so each found name goes right after the previous
			// one. For example, [Spot1, Black, Cyan] becomes [Cyan, Spot1, Black] and then [Cyan,
			// Black, Spot1].
			int i=0;
			if(colorNameList.contains("Cyan")){colorNameList.remove("Cyan");colorNameList.add(i++,"Cyan");}
			if(colorNameList.contains("Magenta")){colorNameList.remove("Magenta");colorNameList.add(i++,"Magenta");}
			if(colorNameList.contains("Yellow")){colorNameList.remove("Yellow");colorNameList.add(i++,"Yellow");}
			if(colorNameList.contains("Black")){colorNameList.remove("Black");colorNameList.add(i++,"Black");}
			if(colorNameList.contains("Gray")){colorNameList.remove("Gray");colorNameList.add(i++,"Gray");}
			if(colorNameList.contains("Orange")){colorNameList.remove("Orange");colorNameList.add(i++,"Orange");}
			if(colorNameList.contains("Green")){colorNameList.remove("Green");colorNameList.add(i++,"Green");}
			if(colorNameList.contains("Blue")){colorNameList.remove("Blue");colorNameList.add(i++,"Blue");}
			return colorNameList;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * Parses each line after the status as "name=c,m,y,k" into a map keyed by name. A later line
	 * with the same name replaces the earlier one, and the HashMap keeps no line order.
	 */
	public Map<String,CMYKColor> GetColorCMYKValues()
	{
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=getColorCMYKValues&jobID="+jobID
				+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(!line.equals("0"))
				return null;
			Map<String,CMYKColor> colorMap = new HashMap<String,CMYKColor>();
			while((line=br.readLine())!=null)
			{
				// Splitting at the last '=' lets a name contain '=': "Spot=A=0,100,80,0" gives
				// name "Spot=A" and CMYKColor(0,100,80,0).
				int t = line.lastIndexOf('=');
				String colorName = line.substring(0,t);
				String[] cmykStr = line.substring(t+1).split(",");
				int c = Integer.parseInt(cmykStr[0]);
				int m = Integer.parseInt(cmykStr[1]);
				int y = Integer.parseInt(cmykStr[2]);
				int k = Integer.parseInt(cmykStr[3]);
				CMYKColor cmykColor = new CMYKColor(c,m,y,k);
				colorMap.put(colorName,cmykColor);
			}
			return colorMap;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
	
	/**
	 * Array form of setColorComposite; it passes a list view of the same array.
	 */
	public boolean setColorComposite(String[] colorNames)
	{
		return setColorComposite(Arrays.asList(colorNames));
	}
	
	
	/**
	 * Returns true only when the first reply line is "0"; an I/O error gives false.
	 */
	public boolean setColorComposite(List<String> colorNameList)
	{
		URLBufferedReader br = null;
		try
		{
			// Joins names with '|' and drops the trailing one, so [Cyan, Black] becomes
			// "Cyan|Black"; an empty list sends an empty value.
			StringBuffer sb = new StringBuffer();
			for(String colorName:colorNameList)
				sb.append(colorName).append('|');
			if(sb.length() > 0)
				sb.setLength(sb.length()-1);
			String aspx = "/elecroc/TiffPreview.aspx?act=setColorComposite&jobID="+jobID
				+"&sessionID="+sessionID+"&colorComposite="+Coder.encodeUTF8(sb.toString());
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			return "0".equals(line);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
	
	
	/**
	 * Sends each entry as "name=c,m,y,k", the form GetColorCMYKValues parses, joined with '|' in
	 * the map's key order; {A: 0,100,80,0} sends "A=0,100,80,0". Returns true only on status "0".
	 */
	public boolean setSpotColors(Map<String,CMYKColor> colorMap)
	{
		URLBufferedReader br = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			for(String colorName:colorMap.keySet())
			{
				CMYKColor color = colorMap.get(colorName);
 				String cmykValue = color.getC()+","+color.getM()+","+color.getY()
 									+","+color.getK();
				sb.append(colorName).append('=').append(cmykValue).append('|');
			}
			if(sb.length() > 0)
				sb.setLength(sb.length()-1);
			String aspx = "/elecroc/TiffPreview.aspx?act=setSporColors&jobID="+jobID
				+"&sessionID="+sessionID+"&spotcolors="+Coder.encodeUTF8(sb.toString());
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			return "0".equals(line);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}	
	
	
	/**
	 * Reads the raw stream instead of a line reader, because the reply has a status character
	 * followed by binary image data that ImageIO decodes.
	 */
	public BufferedImage createDotImage(Rectangle rect)
	{
		InputStream input = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=createDotImage&jobID="+jobID
				+"&sessionID="+sessionID+"&left="+rect.x
				+"&top="+rect.y+"&width="+rect.width
				+"&height="+rect.height;
			URL url = SystemParam.getInstance().getURL(aspx);
			input = url.openStream();
			// The status here is a single byte; anything but the character '0' means failure and
			// null.
			int r = input.read();
			if(r != '0')
				return null;
			// Skips the two bytes after the status so ImageIO starts reading at the image data.
			input.read();
			input.read();
			return ImageIO.read(input);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			IOStreamUtil.close(input);
		}
	}
	
	
	/**
	 * Handles the reply the same way as createDotImage. A null rect sends 0 for left, top, width
	 * and height.
	 */
	public BufferedImage createThumbImage(Rectangle rect,int resolution)
	{
		InputStream input = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=createThumbImage&jobID="+jobID
				+"&sessionID="+sessionID+"&left="+(rect==null?0:rect.x)
				+"&top="+(rect==null?0:rect.y)+"&width="+(rect==null?0:rect.width)
				+"&height="+(rect==null?0:rect.height)+"&resolution="+resolution;
			URL url = SystemParam.getInstance().getURL(aspx);
			input = url.openStream();
			int r = input.read();
			if(r != '0')
				return null;
			input.read();
			input.read();
			return ImageIO.read(input);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			IOStreamUtil.close(input);
		}
	}
	
	
	/**
	 * True only when the status is "0" and the next line is exactly "true"; any other reply or an
	 * I/O error gives false.
	 */
	public boolean checkSession()
	{
		URLBufferedReader br = null;
		try
		{
			String aspx = "/elecroc/TiffPreview.aspx?act=checkSession&jobID="+jobID
				+"&sessionID="+sessionID;
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(!line.equals("0"))
				return false;
			line = br.readLine();
			return "true".equals(line);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			IOStreamUtil.close(br);
		}
	}
}
