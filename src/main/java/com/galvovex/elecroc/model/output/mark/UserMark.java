/*
 * Describes a user-supplied EPS mark: the names of the mark and its file, where the PostScript
 * section lies in the file and how long it is, and the mark's placement, size, offsets and
 * position code. scanUserMarkFile fills the file-derived fields from the file header and its
 * %%BoundingBox comment. getDescription writes a space-separated line that setUserMarkDescription
 * reads back by token position, and the INI load and save methods pass that line through a given
 * section and key.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.StringTokenizer;

public class UserMark implements Serializable, Cloneable
{
	public String strMarkName;			// Mark 名称
	public String strMarkFileName;		// Mark的描述文件名
	public long   lHeadOffset;			// EPS 在文件中的偏移
	public long	  lPSLength;			// EPS 的长度
	public float    fMarkX;				// Mark 的X位置
	public float    fMarkY;				// Mark 的Y位置
	public float    fMarkWidth;			// EPS 的宽度
	public float	  fMarkHeight;			// EPS 的高度
	public float    fMarkOffsetX;		// Mark 的X偏移
	public float    fMarkOffsetY;		// Mark 的Y偏移
	public int    nMarkPos;				// Mark放置位置

	public UserMark()
	{
		setDefaultUserMark();
	}

	/**
	 * Malformed numeric tokens throw NumberFormatException from the parse calls.
	 */
	public UserMark( String strDescription )
	{
		setDefaultUserMark();
		setUserMarkDescription( strDescription );
	}

	public void loadSavedInstance( INIFileAccessor iniFile, String strSection, String strKey )
	{
		String strValue = iniFile.get( strSection, strKey );
		setUserMarkDescription( strValue );
	}

	public void saveCurrentInstance( INIFileAccessor iniFile, String strSection, String strKey )
	{
		iniFile.add( strSection, strKey, getDescription() );
	}

	/**
	 * Layout is "(name) (file) headOffset psLength x y width height offsetX offsetY pos", each
	 * value at the token index setUserMarkDescription reads it from, provided neither name
	 * contains a space.
	 */
	public String getDescription()
	{
		String strValue = "(" + strMarkName + ") "
		+ "(" + strMarkFileName + ") "
		+ lHeadOffset + " "
		+ lPSLength + " "
		+ fMarkX + " "
		+ fMarkY + " "
		+ fMarkWidth + " "
		+ fMarkHeight + " "
        + fMarkOffsetX + " "
        + fMarkOffsetY + " "
		+ nMarkPos;

		return strValue;
	}

	public String toString()
	{
		return getDescription();
	}

	public Object clone()
	{
		try
		{
			// super.clone gives a field-by-field copy; the two strings are shared, which leaves
			// the copies independent because Strings are immutable.
			UserMark userMarkClone = (UserMark)super.clone();
			userMarkClone.strMarkName = strMarkName;
			userMarkClone.strMarkFileName = strMarkFileName;
			userMarkClone.lHeadOffset = lHeadOffset;
			userMarkClone.lPSLength = lPSLength;
			userMarkClone.fMarkX = fMarkX;
			userMarkClone.fMarkY = fMarkY;
			userMarkClone.fMarkWidth = fMarkWidth;
			userMarkClone.fMarkHeight = fMarkHeight;
            userMarkClone.fMarkOffsetX = fMarkOffsetX;
            userMarkClone.fMarkOffsetY = fMarkOffsetY;
			userMarkClone.nMarkPos = nMarkPos;

			return userMarkClone;
		}
		catch (CloneNotSupportedException e)
		{
			// Check：这里应该异常怎么处理
			throw new InternalError();
		}
	}

	/**
	 * Returns true and fills userMark only when a %%BoundingBox line is found. Any I/O or parse
	 * failure returns false, and userMark is then left unchanged, because it is written only after
	 * the box is fully parsed.
	 */
	public static boolean scanUserMarkFile( String strFileName, UserMark userMark )
	{

		boolean bSuccessed=false;
		int MAXREADINGSIZE=4096;
		int MAXLINELENGTH=1024;
		RandomAccessFile markFile=null;

		try
		{
			markFile = new RandomAccessFile(strFileName, "r");
			boolean bRet=true;

			int uRealReadCount=0;
			int uPSOffset=0;
			int uPSLength=0;

			// 文件读取缓冲区
			byte[] pbyEPSHead=new byte[30];
			byte[] pchFileBuffer=new byte[MAXREADINGSIZE];

			float[] fBoundingBox=new float[4];
			float fXOffset=0;
			float fYOffset=0;
			float fWidth=0;
			float fHeight=0;

			//读取文件前30个字节
			uRealReadCount=markFile.read(pbyEPSHead);
			if(uRealReadCount==-1)
			{
				bRet=false;
			}
			else
			{
				// On a signature match, bytes 4-7 and 8-11 are read as little-endian 32-bit values
				// for where the PostScript section starts and how many bytes it spans; e.g. bytes
				// 4-7 of 20 00 00 00 give offset 32.
				if ((pbyEPSHead[0]==(byte)0xc5)&&(pbyEPSHead[1]==(byte)0xd0)&&
					(pbyEPSHead[2]==(byte)0xd3)&&(pbyEPSHead[3]==(byte)0xc6))
				{
					uPSOffset = pbyEPSHead[7]&0xff;
					uPSOffset = uPSOffset<<24;
					uPSOffset = uPSOffset | ((pbyEPSHead[6]&0xff)<<16);
					uPSOffset = uPSOffset | ((pbyEPSHead[5]&0xff)<<8);
					uPSOffset = uPSOffset | (pbyEPSHead[4]&0xff);
					uPSLength = pbyEPSHead[11]&0xff;
					uPSLength = uPSLength<<24;
					uPSLength = uPSLength | ((pbyEPSHead[10]&0xff)<<16);
					uPSLength = uPSLength | ((pbyEPSHead[9]&0xff)<<8);
					uPSLength = uPSLength | (pbyEPSHead[8]&0xff);
				}
				else
				{   // 不是DOS EPS文件
					uPSOffset=0;
					// Otherwise the whole file is treated as PostScript, from offset 0 to its full
					// length.
					uPSLength=(int)markFile.length();
				}

				// Seek到EPS的开头
				markFile.seek(uPSOffset);

				// 读取EPS的文件级
				do
				{
					int iTemp=0;
					bRet=false;
					if(uPSLength<MAXREADINGSIZE)
						uRealReadCount=markFile.read(pchFileBuffer,0,uPSLength);
					else
						uRealReadCount=markFile.read(pchFileBuffer,0,MAXREADINGSIZE);

					if(uRealReadCount==-1)
					{
						bRet=false;
						break;
					}
					else
					{
						for ( int i = 0; i < uRealReadCount; ++i )
						if ( pchFileBuffer[i] == 0 )
							pchFileBuffer[i] = ' ';

						String strTag = new String(pchFileBuffer);
						int nTagIndex = strTag.indexOf( "%%BoundingBox:" );
						if ( nTagIndex != -1 )
						{
							// Skips past the tag, then scans to the next CR or LF to cut out the
							// rest of that line, e.g. " 0 0 72 144".
							nTagIndex = nTagIndex + "%%BoundingBox:".length();
							bRet=true;

							int i = 0;
							while ( ( strTag.charAt( nTagIndex + i ) != '\n' ) && ( strTag.charAt( nTagIndex + i ) != '\r' ) )
								++i;
							strTag = strTag.substring( nTagIndex, nTagIndex + i );

							strTag = strTag.trim();
							// Each of the first three numbers is taken up to the next space and
							// removed, and the remainder is trimmed, so runs of spaces between
							// numbers are tolerated; the fourth number is whatever remains.
							nTagIndex = strTag.indexOf( " " );
							fBoundingBox[0] = MarkConstants.parseFloat( strTag.substring( 0, nTagIndex ) );
							strTag = strTag.substring( nTagIndex );

							strTag = strTag.trim();
							nTagIndex = strTag.indexOf( " " );
							fBoundingBox[1] = MarkConstants.parseFloat( strTag.substring( 0, nTagIndex ) );
							strTag = strTag.substring( nTagIndex );

							strTag = strTag.trim();
							nTagIndex = strTag.indexOf( " " );
							fBoundingBox[2] = MarkConstants.parseFloat( strTag.substring( 0, nTagIndex ) );
							strTag = strTag.substring( nTagIndex );

							strTag = strTag.trim();
							fBoundingBox[3] = MarkConstants.parseFloat( strTag );

							break;
						}
						else
							bRet=false;
					}
				}
				while(uRealReadCount != -1);

				// The lower-left corner becomes the offset and the size is upper-right minus
				// lower-left; for 10 20 82 164 that gives offset (10, 20) and size 72 by 144.
				if ( bRet )
				{
					// 由BoundingBox计算偏移和尺寸
					fXOffset = fBoundingBox[0];
					fYOffset = fBoundingBox[1];
					fWidth = fBoundingBox[2] - fBoundingBox[0];
					fHeight = fBoundingBox[3] - fBoundingBox[1];
				}
			}

			if ( bRet )
			{
				// 点转换为毫米
				userMark.fMarkWidth = fWidth * 0.35277778F;
				userMark.fMarkHeight = fHeight * 0.35277778F;
				userMark.fMarkX = fXOffset * 0.35277778F;
				userMark.fMarkY = fYOffset * 0.35277778F;
				userMark.lPSLength = uPSLength;
				userMark.lHeadOffset = uPSOffset;
			}
			bSuccessed=bRet;
			markFile.close();
			return bSuccessed;

			}catch(FileNotFoundException fe) {
			return false;
			}catch(Exception ee){
				return false;
			}
	}

	/**
	 * Labelled multi-line listing of every field, used for console output by main.
	 */
	protected String dumpObject()
	{
		String strRet="";

		strRet += "Mark Name: " + strMarkName + "\n";
		strRet += "Mark File Name: " + strMarkFileName + "\n";
		strRet += "PS Head Offset: " + lHeadOffset + "\n";
		strRet += "PS Stream Length: " + lPSLength + "\n";
		strRet += "Mark X: " + fMarkX + "\n";
		strRet += "Mark Y: " + fMarkY + "\n";
		strRet += "Mark Width: " + fMarkWidth + "\n";
		strRet += "Mark Height: " + fMarkHeight + "\n";
        strRet += "Mark OffsetX: " + fMarkOffsetX + "\n";
        strRet += "Mark OffsetY: " + fMarkOffsetY + "\n";
        strRet += "Mark Pos: " + nMarkPos + "\n";

		return strRet;
	}

	private void setDefaultUserMark()
	{
		strMarkName     = "";
		strMarkFileName = "";
		lHeadOffset     = 0;
		lPSLength       = 0;
		fMarkX             = 0;
		fMarkY             = 0;
		fMarkWidth         = 0;
		fMarkHeight        = 0;
        fMarkOffsetX        = 0;
        fMarkOffsetY        = 0;
        nMarkPos		= 0;
	}

	/**
	 * Assigns tokens by position, stripping the first and last character (the parentheses) from
	 * the two name tokens. Called on an existing instance by loadSavedInstance, so fields whose
	 * tokens are missing keep their previous values.
	 */
	private void setUserMarkDescription( String strDescription )
	{
		StringTokenizer token=new StringTokenizer (strDescription, " ");

		int nIndex=0;

		while (token.hasMoreElements())
		{
			switch (nIndex)
			{
			case 0:
				strMarkName = token.nextToken();
				strMarkName = strMarkName.substring(1, strMarkName.length()-1);
				break;
			case 1:
				strMarkFileName = token.nextToken();
				strMarkFileName = strMarkFileName.substring(1, strMarkFileName.length()-1);
				break;
			case 2:
				lHeadOffset = Long.parseLong(token.nextToken());
				break;
			case 3:
				lPSLength = Long.parseLong(token.nextToken());
				break;
			case 4:
				fMarkX = MarkConstants.parseFloat( token.nextToken() );
				break;
			case 5:
				fMarkY = MarkConstants.parseFloat( token.nextToken() );
				break;
			case 6:
				fMarkWidth = MarkConstants.parseFloat( token.nextToken() );
				break;
			case 7:
				fMarkHeight = MarkConstants.parseFloat( token.nextToken() );
				break;
            case 8:
                fMarkOffsetX = MarkConstants.parseFloat( token.nextToken() );
                break;
            case 9:
                fMarkOffsetY = MarkConstants.parseFloat( token.nextToken() );
                break;
            case 10:
                nMarkPos = Integer.parseInt( token.nextToken() );
                break;
			}

			nIndex++;
		}
	}

	/**
	 * Manual check: scans an EPS file at a fixed local path and prints the filled fields when a
	 * bounding box is found, otherwise prints nothing.
	 */
	public static void main( String[] args )
	{
		String strFileName = "c:\\out\\mark1.eps";
		UserMark userMark = new UserMark();
		boolean bRet = scanUserMarkFile( strFileName, userMark );
		if (bRet)
				System.out.println( userMark.dumpObject() );

	}
}
