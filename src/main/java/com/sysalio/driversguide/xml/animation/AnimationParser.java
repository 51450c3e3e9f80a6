/*
 * Reads animation entries from an XML stream into Animation objects attached to the given Manual.
 * Each explanation element opens a new Animation, which is registered on the manual at once. The
 * inAnimation flag gates all other element handling until that explanation closes. Inside it,
 * animation-title and paragraph text become the name and description through
 * TextCollectingHandler, an animation element supplies the video, and graphic-inline supplies the
 * image path.
 */
package com.sysalio.driversguide.xml.animation;

import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.util.XmlReaderUtils;
import com.sysalio.driversguide.xml.TextCollectingHandler;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnimationParser extends TextCollectingHandler {

	private XmlReaderFactory readerFactory;
	
	private Animation animation;
	private Manual manual;
	/**
	 * True between an explanation start tag and its end tag. Elements outside that range are
	 * ignored, which also keeps animation non-null wherever it is used.
	 */
	private boolean inAnimation;
	
	public AnimationParser(XmlReaderFactory readerFactory) {
		this.readerFactory = readerFactory;
	}
	
	public void parse(InputStream stream, Manual manual) throws IOException,
			ParserConfigurationException, SAXException {
		// Stored so that startElement can attach each new Animation to this manual.
		this.manual = manual;
		XmlReaderUtils.parseXml(readerFactory.createXmlReader(), this, stream);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		switch(qName) {
		case "animation":
			if(!inAnimation) return;
			readAnimation(attributes);
			break;
		case "explanation":
			animation = new Animation();
			animation.setManual(manual);
			manual.addAnimation(animation);
			inAnimation = true;
			break;
		case "animation-title":
		case "paragraph":
			if(!inAnimation) return;
			startCollecting();
			break;
		case "graphic-inline":
			if(!inAnimation) return;
			readGraphicSource(attributes);
			break;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		switch(qName) {
		case "explanation":
			inAnimation = false;
			break;
		case "animation-title":
			if(!inAnimation) return;
			animation.setName(finishText());
			break;
		case "paragraph":
			if(!inAnimation) return;
			// Each paragraph in an explanation overwrites the description, so the last paragraph
			// wins.
			animation.setDescriptionText(finishText());
			break;
		}
		
	}
	private void readAnimation(Attributes attributes) {
		String videoName = attributes.getValue("anim-src");
		// If VideoUrlsKt maps the video name to a URL, that URL is stored. Otherwise the raw
		// anim-src value is kept.
		String videoUrl = VideoUrlsKt.toVideoUrl(videoName);
		if (videoUrl != null) {
			animation.setVideoName(videoUrl);
		} else {
			animation.setVideoName(videoName);
		}
	}
	private void readGraphicSource(Attributes attributes) {
		animation.setImagePath(attributes.getValue("src"));
	}
	
}
