/*
 * Shows the enabled manager areas as top-level tabs whose panels stay empty until the tab is first
 * selected. On that first selection, initSelectedTab builds a nested tabbed pane for the area. It
 * also asks ManagerFactory for the first sub-tab's pane. Later sub-tab selections load their panes
 * through the matching initXxxManagerPane listener method. Each pane field is set once and reused,
 * and the null checks in both paths keep a pane from being created twice. The flags set by the
 * constructor decide which tabs exist, and for PDF the licence checks in SystemParam decide which
 * sub-tabs exist.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MyTabbedPaneUtil;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ManagerToolTab extends JTabbedPane {
	/**
	 * Both are shared singletons. param supplies localized titles, with the second argument of
	 * getString as the fallback text.
	 */
	private SystemParam param = SystemParam.getInstance();
	private ManagerFactory factory = ManagerFactory.getInstance();
	
	//Policy manager sub Tab
	private JPanel proxy_PolicyPane;
	/**
	 * Null until the policy tab is first selected, so it also marks whether that area has been
	 * built. The other proxyTabbedPane fields follow the same rule.
	 */
	private JTabbedPane proxyTabbedPane_Policy;
	private JPanel subproxy_UserPane;
	private JPanel subproxy_RolePane;
	
	/**
	 * Null until the matching sub-tab is loaded. After that, the same pane is kept for the life of
	 * this component.
	 */
	private AbstractManagePane real_UserPane;
	private AbstractManagePane real_RolePane;
	
	// Jtp manager sub Tab
	private JPanel proxy_JtpManagerPane;

	/**
	 * Processors have no sub-tabs; this pane goes straight into proxy_JtpManagerPane.
	 */
	private AbstractManagePane real_ProcessorPane;

	// Preflight & Trap & EcoInk manager sub tab
	private JPanel proxy_PdfManagerPane;
	/**
	 * Holds only the PDF sub-tabs whose utilities were licensed when this pane was built.
	 */
	private JTabbedPane proxyTabbedPane_Pdf;
	private JPanel subproxy_PreflyPane;
	private JPanel subproxy_TrapPane;
	private JPanel subproxy_inkSavePane;

	private AbstractManagePane real_PreflightPane;
	private AbstractManagePane real_TrapPane;
	private AbstractManagePane real_OutputInkSavePane;

	//Proof manager sub tab
	private JPanel proxy_ProofManagerPane;
	/**
	 * Built with three sub-tabs: colour correction, spot table and tune curve.
	 */
	private JTabbedPane proxyTabbedPane_Proof;
	private JPanel subproxy_ColorCorrect;
	private JPanel subproxy_ProofSpot;
	private JPanel subproxy_ProofCurve;
	private JPanel subproxy_ProofNaming;
	
	private AbstractManagePane real_ProofColorCorrectPane;
	private AbstractManagePane real_ProofSpotPane;
	private AbstractManagePane real_ProofCurvePane;
	private AbstractManagePane real_ProofNamingPane;
	
	//Output manage sub tab
	private JPanel proxy_OutputManagerPane;
	/**
	 * Built with three sub-tabs: spot preview, curve and ICC.
	 */
	private JTabbedPane proxyTabbedPane_Output;
	private JPanel subproxy_SpotPreview;
	private JPanel subproxy_SpotRule;
	private JPanel subproxy_curvePane;
	private JPanel subproxy_iccPane;
	
	private AbstractManagePane real_OutputSpotPane;
	private AbstractManagePane real_OutputSpotRulePane;
	private AbstractManagePane real_OutputCurvePane;
	private AbstractManagePane real_OutputIccPane;
	
	//load sub tab visible flag
	private boolean isUsersMngr;
	/**
	 * These flags are fixed at construction and read by initialize and initSelectedTab to decide
	 * which tabs and sub-tabs exist.
	 */
	private boolean isGroupMngr;
	private boolean isPdfMngr;
	private boolean isProcessorMngr;
	private boolean isProofMngr;
	private boolean isOutputMngr;
	
	/**
	 * bPolicy controls the Users sub-tab, and bGroup controls the Groups sub-tab. Either one turns
	 * on the shared "Users & Groups" tab.
	 */
	public ManagerToolTab(boolean bPolicy, boolean bProcessor,
			boolean bOutput, boolean bGroup, boolean bPDF, boolean bProof) {
		isUsersMngr = bPolicy;
		isProcessorMngr = bProcessor;
		isOutputMngr = bOutput;
		isGroupMngr = bGroup;
		isPdfMngr = bPDF;
		isProofMngr = bProof;
		// Tabs are added before the change listener is registered, so adding the first tab
		// triggers no loading. initialize loads that first tab itself.
		initialize();
		regListeners();
		ControlUtil.setStyle(this, "ManagerTabbedPaneStyle");
	}
	
	/**
	 * Adds top-level tabs in a fixed order: processors, users and groups, PDF, proof, output.
	 * Disabled areas are skipped, so the first enabled one becomes the selected tab. Only that
	 * tab's contents are loaded here.
	 */
	private void initialize() {
		if (isProcessorMngr) {
			proxy_JtpManagerPane = new JPanel(new BorderLayout());
			addManagerTab(param.getString("framework.managerToolTab.jtp", "Processors"),
					"/images/manager/jtp_mgr.png", proxy_JtpManagerPane);
		}
		
		if (isUsersMngr || isGroupMngr) {
			proxy_PolicyPane = new JPanel(new BorderLayout());
			addManagerTab(param.getString("framework.managerToolTab.UserAndGroup", "Users & Groups"),
					"/images/manager/user_role_mgr.png", proxy_PolicyPane);
		}
		
		if (isPdfMngr) {
			proxy_PdfManagerPane = new JPanel(new BorderLayout());
			// The PDF tab title is two localized words joined by a space, for example "PDF
			// Management".
			String diagnoseStr = param.getString("word.management", "Management");
			addManagerTab(param.getString("word.pdf", "PDF") + " " + diagnoseStr,
					"/images/manager/pdf_mgr.png", proxy_PdfManagerPane);
		}
		
		if (isProofMngr) {
			proxy_ProofManagerPane = new JPanel(new BorderLayout());
			addManagerTab(param.getString("framework.managerToolTab.proofManager", "Proof Manage"),
					"/images/manager/proof_mgr.png", proxy_ProofManagerPane);
		}
		
		if (isOutputMngr) {
			proxy_OutputManagerPane = new JPanel(new BorderLayout());
			addManagerTab(param.getString("framework.managerToolTab.outputManager", "Output Manage"),
					"/images/manager/output_mgr.png", proxy_OutputManagerPane);
		}
		
		// With no manager enabled there are no tabs, getSelectedComponent returns null, and
		// initSelectedTab returns at once.
		initSelectedTab((JComponent)getSelectedComponent());
		
	}
	
	/**
	 * Tabs carry an icon loaded from the classpath path given.
	 */
	private void addManagerTab(String title, String iconFilePath, JPanel tabComponent) {
		Icon icon = ResourceLoader.getImageIcon(iconFilePath);
		addTab(title, icon, tabComponent);
	}
	
	private void regListeners() {
		addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// Fires on every top-level tab switch. initSelectedTab reselects the first sub-tab
				// each time the area is shown again.
				JComponent comp = (JComponent)getSelectedComponent();
				initSelectedTab(comp);
			}
		});
	}
	
	/**
	 * Matches comp by identity against the proxy panels. Fields for tabs never created stay null
	 * and never match. On the first visit it builds the area's nested tabbed pane and its
	 * listener. On every visit it selects the first available sub-tab and creates that sub-tab's
	 * pane if it is still missing.
	 */
	private void initSelectedTab(JComponent comp) {
		if (comp == null) {
			return ;
		}
		// The busy cursor stays up while panes are created by reflection, which can load
		// properties files and build large panels.
		setCursor(CursorUtil.CURSOR_BUSY);
		if (proxy_PolicyPane == comp) {
			// Built once; the listener attached below handles later sub-tab switches.
			if (proxyTabbedPane_Policy == null) {
				proxyTabbedPane_Policy = MyTabbedPaneUtil.createTabbedPane();
				
				if (isUsersMngr) {
					subproxy_UserPane = new JPanel(new BorderLayout());
					proxyTabbedPane_Policy.addTab(param.getString("policy.UserManage", "Users"), subproxy_UserPane);
				}
				
				if (isGroupMngr) {
					subproxy_RolePane = new JPanel(new BorderLayout());
					proxyTabbedPane_Policy.addTab(param.getString("policy.RoleManage", "Groups"), subproxy_RolePane);
				}
				
				proxyTabbedPane_Policy.addChangeListener(new ChangeListener() {

					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Policy.getSelectedComponent();
						initPolicyManagerPane(myComp);
					}
				});
				
				proxy_PolicyPane.add(proxyTabbedPane_Policy, BorderLayout.CENTER);
			}
			// Users take priority. If only bGroup was set, Groups is selected and loaded instead.
			if (subproxy_UserPane != null) {
				proxyTabbedPane_Policy.setSelectedComponent(subproxy_UserPane);
				if (real_UserPane == null) {
					real_UserPane = factory.createManagePane(ManagerType.User);
					subproxy_UserPane.add(real_UserPane, BorderLayout.CENTER);
				}
			} else
			if (subproxy_RolePane != null) {
				proxyTabbedPane_Policy.setSelectedComponent(subproxy_RolePane);
				if (real_RolePane == null) {
					real_RolePane = factory.createManagePane(ManagerType.Role);
					subproxy_RolePane.add(real_RolePane, BorderLayout.CENTER);
				}
			}
			
		} else if (proxy_JtpManagerPane == comp) {
			if (real_ProcessorPane == null) {
				real_ProcessorPane = factory.createManagePane(ManagerType.Processor);
				proxy_JtpManagerPane.add(real_ProcessorPane, BorderLayout.CENTER);
			}
		} else if (proxy_OutputManagerPane == comp) {
			// The three output sub-tabs are always added, whatever other flags are set.
			if (proxyTabbedPane_Output == null) {
				proxyTabbedPane_Output = MyTabbedPaneUtil.createTabbedPane();
				subproxy_SpotPreview = new JPanel(new BorderLayout());
				subproxy_SpotRule = new JPanel(new BorderLayout());
				subproxy_curvePane = new JPanel(new BorderLayout());
				subproxy_iccPane = new JPanel(new BorderLayout());
				//add tab
				proxyTabbedPane_Output.addTab(param.getString("framework.managerToolTab.spotPreview", "SpotPreview"), subproxy_SpotPreview);
				proxyTabbedPane_Output.addTab(param.getString("framework.managerToolTab.curve", "Curve"), subproxy_curvePane);
				proxyTabbedPane_Output.addTab(param.getString("framework.managerToolTab.icc", "ICC"), subproxy_iccPane);
				
				proxyTabbedPane_Output.addChangeListener(new ChangeListener() {

					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Output.getSelectedComponent();
						initOutputManagerPane(myComp);
					}
				});
				
				proxy_OutputManagerPane.add(proxyTabbedPane_Output, BorderLayout.CENTER);
			}
			
			// The spot preview is always the first output sub-tab shown, and only its pane is
			// created here.
			proxyTabbedPane_Output.setSelectedComponent(subproxy_SpotPreview);
			if (real_OutputSpotPane == null) {
				real_OutputSpotPane = factory.createManagePane(ManagerType.Output_Spot);
				subproxy_SpotPreview.add(real_OutputSpotPane, BorderLayout.CENTER);
			}
		} else if (proxy_PdfManagerPane == comp) {
			if (proxyTabbedPane_Pdf == null) {
				proxyTabbedPane_Pdf = MyTabbedPaneUtil.createTabbedPane();
	
				// Each PDF sub-tab needs its utility licence, checked only when this nested pane
				// is first built. A licence gained later does not add a tab.
				if (isPdfMngr && SystemParam.isPreflightUtilityLicenced()) {
					subproxy_PreflyPane = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.preflighter", "Preflight"), subproxy_PreflyPane);
				}
				
				if (isPdfMngr && SystemParam.isTrapUtilityLicenced()) {
					subproxy_TrapPane = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.trapper", "Trap"), subproxy_TrapPane);
				}
				
				if (isPdfMngr && SystemParam.isInkSaveUtilityLicenced()) {
					subproxy_inkSavePane = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.inkSave", "EcoInk"), subproxy_inkSavePane);
				}
				
//				添加事件
				proxyTabbedPane_Pdf.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Pdf.getSelectedComponent();
						initPdfManagerPane(myComp);
					}
				});
				
				proxy_PdfManagerPane.add(proxyTabbedPane_Pdf, BorderLayout.CENTER);
			}
			// Preflight is preferred, then Trap, then EcoInk. If no utility is licensed the nested
			// pane stays empty and nothing is loaded.
			if (subproxy_PreflyPane != null) {
				proxyTabbedPane_Pdf.setSelectedComponent(subproxy_PreflyPane);
				if (real_PreflightPane == null) {
					real_PreflightPane = factory.createManagePane(ManagerType.Pdf_Preflight);
					subproxy_PreflyPane.add(real_PreflightPane, BorderLayout.CENTER);
				}
			} else if (subproxy_TrapPane != null) {
				proxyTabbedPane_Pdf.setSelectedComponent(subproxy_TrapPane);
				if (real_TrapPane == null) {
					real_TrapPane = factory.createManagePane(ManagerType.Pdf_Trap);
					subproxy_TrapPane.add(real_TrapPane, BorderLayout.CENTER);
				}
			} else if (subproxy_inkSavePane != null) {
				proxyTabbedPane_Pdf.setSelectedComponent(subproxy_inkSavePane);
				if (real_OutputInkSavePane == null) {		
					real_OutputInkSavePane = factory.createManagePane(ManagerType.Output_InkSave);
					subproxy_inkSavePane.add(real_OutputInkSavePane, BorderLayout.CENTER);
				}
			}
		} else if (proxy_ProofManagerPane == comp) {
			if (proxyTabbedPane_Proof == null) {
				proxyTabbedPane_Proof = MyTabbedPaneUtil.createTabbedPane();
				
				subproxy_ColorCorrect = new JPanel(new BorderLayout());
				proxyTabbedPane_Proof.addTab(param.getString("manage.proof.correction", "Color Solution"), subproxy_ColorCorrect);
				subproxy_ProofSpot = new JPanel(new BorderLayout());
				proxyTabbedPane_Proof.addTab(param.getString("manage.proof.spottable", "Spot Color Table"), subproxy_ProofSpot);
				subproxy_ProofCurve = new JPanel(new BorderLayout());
				proxyTabbedPane_Proof.addTab(param.getString("manage.proof.tunecurve", "Tune Curve"), subproxy_ProofCurve);
				
				//事件
				proxyTabbedPane_Proof.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Proof.getSelectedComponent();
						initProofManagerPane(myComp);
					}
				});
				
				proxy_ProofManagerPane.add(proxyTabbedPane_Proof, BorderLayout.CENTER);
			}
			// Colour correction is the default proof sub-tab. The spot and curve panes wait until
			// their own tabs are chosen.
			proxyTabbedPane_Proof.setSelectedComponent(subproxy_ColorCorrect);
			if (real_ProofColorCorrectPane == null) {
				real_ProofColorCorrectPane = factory.createManagePane(ManagerType.Proof_ColorCorrection);
				subproxy_ColorCorrect.add(real_ProofColorCorrectPane, BorderLayout.CENTER);
			}
		}
		
		// Restored only after any pane creation above has finished.
		setCursor(CursorUtil.CURSOR_DEFAULT);
		
	}
	
	/**
	 * Called by the output nested pane's listener. It creates the selected sub-tab's pane on first
	 * selection; a null selection does nothing.
	 */
	private void initOutputManagerPane(JComponent comp) {
		if (comp == null) {
			return ;
		}
		if (comp == subproxy_SpotPreview) {
			if (real_OutputSpotPane == null) {
				real_OutputSpotPane = factory.createManagePane(ManagerType.Output_Spot);
				subproxy_SpotPreview.add(real_OutputSpotPane, BorderLayout.CENTER);
			}
		} else if (comp == subproxy_SpotRule) {
			if (real_OutputSpotRulePane == null) {
				real_OutputSpotRulePane = factory.createManagePane(ManagerType.Output_SpotRule);
				subproxy_SpotRule.add(real_OutputSpotRulePane, BorderLayout.CENTER);
			}
		} else if (comp == subproxy_curvePane) {
			if (real_OutputCurvePane == null) {
				real_OutputCurvePane = factory.createManagePane(ManagerType.Output_Curve);
				subproxy_curvePane.add(real_OutputCurvePane, BorderLayout.CENTER);
			}
		} else if (comp == subproxy_iccPane) {
			if (real_OutputIccPane == null) {
				real_OutputIccPane = factory.createManagePane(ManagerType.Output_Icc);
				subproxy_iccPane.add(real_OutputIccPane, BorderLayout.CENTER);
			}
		}
	}

	/**
	 * Rechecks the licence before creating a pane, so a sub-tab switch creates nothing when the
	 * check now fails.
	 */
	private void initPdfManagerPane(JComponent comp) {
		if (comp == null) {
			return;
		}
		if (comp == subproxy_PreflyPane) {
			if (real_PreflightPane == null) {
				if (isPdfMngr && SystemParam.isPreflightUtilityLicenced()) {
					real_PreflightPane = factory.createManagePane(ManagerType.Pdf_Preflight);
					subproxy_PreflyPane.add(real_PreflightPane, BorderLayout.CENTER);
				}
			}
		} else if (comp == subproxy_TrapPane) {
			if (real_TrapPane == null) {
				if (isPdfMngr && SystemParam.isTrapUtilityLicenced()) {
					real_TrapPane = factory.createManagePane(ManagerType.Pdf_Trap);
					subproxy_TrapPane.add(real_TrapPane, BorderLayout.CENTER);
				}
			}
		} else if (comp == subproxy_inkSavePane){
			if (real_OutputInkSavePane == null) {
				if (isPdfMngr && SystemParam.isInkSaveUtilityLicenced()) {		
					real_OutputInkSavePane = factory.createManagePane(ManagerType.Output_InkSave);
					subproxy_inkSavePane.add(real_OutputInkSavePane, BorderLayout.CENTER);
				}
			}
		}
		
	}
	
	/**
	 * Matches the proof sub-tab by identity and creates its pane once. The colour correction
	 * branch covers a return to that tab after the others.
	 */
	private void initProofManagerPane(JComponent comp) {
		if (comp == null) {
			return ;
		}
		if (comp == subproxy_ProofCurve) {
			if (real_ProofCurvePane == null) {
				real_ProofCurvePane = factory.createManagePane(ManagerType.Proof_Curve);
				subproxy_ProofCurve.add(real_ProofCurvePane, BorderLayout.CENTER);
			}
		} else if (comp == subproxy_ProofSpot) {
			if (real_ProofSpotPane == null) {
				real_ProofSpotPane = factory.createManagePane(ManagerType.Proof_Spot);
				subproxy_ProofSpot.add(real_ProofSpotPane, BorderLayout.CENTER);
			}
		} else if (comp == subproxy_ColorCorrect) {
			if (real_ProofColorCorrectPane == null) {
				real_ProofColorCorrectPane = factory.createManagePane(ManagerType.Proof_ColorCorrection);
				subproxy_ColorCorrect.add(real_ProofColorCorrectPane, BorderLayout.CENTER);
			}
		}
		
	}
	
	/**
	 * Loads the Users or Groups pane when its sub-tab is first selected after the policy area is
	 * built.
	 */
	private void initPolicyManagerPane(JComponent comp) {
		if (comp == null) {
			return;
		}
		if (comp == subproxy_UserPane) {
			if (real_UserPane == null) {
				real_UserPane = factory.createManagePane(ManagerType.User);
				subproxy_UserPane.add(real_UserPane, BorderLayout.CENTER);
			}
		} else if (comp == subproxy_RolePane) {
			if (real_RolePane == null) {
				real_RolePane = factory.createManagePane(ManagerType.Role);
				subproxy_RolePane.add(real_RolePane, BorderLayout.CENTER);
			}
		}
	}
	
}
