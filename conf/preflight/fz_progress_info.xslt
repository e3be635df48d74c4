<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows a preflight report as HTML: each element of the report with its attributes and text, nested as in the report. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:param name="fileName"/>

	<xsl:template match="/">
		<html>
			<head>
				<title>Preflight Report</title>
				<link rel="stylesheet" type="text/css" href="css.css"/>
			</head>
			<body>
				<h1><img src="GIF/report.gif" alt=""/> Preflight Report</h1>
				<p class="file"><xsl:value-of select="$fileName"/></p>
				<xsl:apply-templates select="*"/>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="*">
		<div class="element">
			<span class="name"><xsl:value-of select="local-name()"/></span>
			<xsl:for-each select="@*">
				<xsl:text> </xsl:text>
				<span class="attr"><xsl:value-of select="local-name()"/>: <xsl:value-of select="."/></span>
			</xsl:for-each>
			<xsl:if test="normalize-space(text())">
				<xsl:text> </xsl:text>
				<span class="text"><xsl:value-of select="normalize-space(text())"/></span>
			</xsl:if>
			<xsl:apply-templates select="*"/>
		</div>
	</xsl:template>
</xsl:stylesheet>
