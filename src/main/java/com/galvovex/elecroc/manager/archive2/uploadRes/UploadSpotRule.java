/*
 * Uploads spot-colour rule files, first rewriting the extracted file when the version string is
 * blank or below 4.61. In the rewrite, lines with exactly one key=value pair become key|value,
 * entries whose value starts with type "0" are dropped (the user is asked once during archive
 * imports), and other lines are copied as they are. The result goes through the inherited upload.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class UploadSpotRule extends UploadDefaultResource {
	/**
	 * Per instance, so the drop-confirmation is asked at most once per import.
	 */
	private boolean compatibleDlgShown = false;//是否已经显示过兼容性对话框
	
	UploadSpotRule(RefResourceType refType, MyZipInputStream zipIs,HashMap<Integer,Integer> jtpIdMap,boolean isOverride,String versionNum) {
		super(refType, zipIs, jtpIdMap,isOverride,versionNum);
	}

	public UploadSpotRule(JDialog owner, RefResourceType refType,MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap,String versionNum) {
		super(owner,refType,zipIs,jtpIdMap,versionNum);
	}
	
	private String updateSppotRule(){	
		return entryName;
	}
	
	@Override
	boolean uploadFileToServer(File tempFile){
		BufferedWriter bw = null;
		boolean befor4_6zh = (versionNumber==null||versionNumber.trim().length()==0);
		boolean before4_61 = false;
		if(!befor4_6zh){
			// E.g. "4.6" gives true; "4.61" gives false and the file is uploaded unchanged.
			before4_61 = Float.parseFloat(versionNumber)<4.61;
		}
		
		if (befor4_6zh || before4_61) { //如果版本信息为空或者版本号低于4.61
			BufferedReader br = null;
			List<String> lines = new ArrayList<String>();
			try{
				br = new BufferedReader(new FileReader(tempFile));
				String line = null;
				while ((line = br.readLine()) != null) {
					String[] keyValue = line.split("=");
					// split drops trailing empties, so "a=" yields one part and is copied as it
					// is.
					if (keyValue.length != 2) {
						lines.add(line);
						continue;
					}
					String[] typeColors = keyValue[1].split("/");
					if (typeColors[0].equals("0")) { // 模拟CMYK操作,丢弃该行
						if(compatibleDlgShown ||!archive){
							continue;
						}else{
							compatibleDlgShown = true;
							int ret = DialogUtil.showConfirmDlg(owner, param.getString("Archive.process.uncompatableMsg", "由于新旧版本的差异，所有模拟CMYK操作方式的专色将被丢弃！您确定继续上传吗？"));
							// Cancelling aborts this file and, through the base loop, the whole
							// import.
							if(ret==JOptionPane.OK_OPTION){continue;}
							else{return false;}
						}
					} else {
						// E.g. "Red=1/255/0/0" becomes "Red|1/255/0/0".
						lines.add(keyValue[0] + "|" + keyValue[1]);
					}
				}
				
				//若全为模拟CMYK颜色,则不导入该专色
				int len = lines.size();
				// With fewer than two kept lines nothing is uploaded, yet true lets the import go
				// on.
				if(len<2){
					return true;
				}
				
				bw = new BufferedWriter(new FileWriter(tempFile));
				for (int i=0;i<len;i++) {
					bw.write(lines.get(i));
					// Lines are joined with CRLF and the last line gets no terminator.
					if (i < len-1) bw.write("\r\n");
				}
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				IOStreamUtil.close(new Closeable[]{br, bw});
			}
		}
		
		// An I/O failure in the rewrite is only printed, and the file is still uploaded.
		boolean ret = super.uploadFileToServer(tempFile);
		if(ret){
			return this.updateSpotRule(tempFile);
		}else{
			return false;
		}
	}
	
	private boolean updateSpotRule(File tempFile){
		// A null version shows a warning; both paths return true.
		if(versionNumber!=null){
			return true;
		}
		
		DialogUtil.showWarningDlg("");
		return true;
	}
}
