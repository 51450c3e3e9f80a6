/*
 * SAX handler that reads a feed listing several encodings of one video and picks a single stream
 * URL for the device. Text of each child element collects in a shared buffer and is copied onto
 * the VideoFormat at the top of a stack when that element ends. Finished outer formats go into a
 * list. Only when the document ends is a URL chosen into the public url field, so url must be read
 * after parsing completes; it stays null when no format matches.
 */
package com.torvatec.ba.common.parsers;

import android.content.Context;
import android.util.Log;

import com.torvatec.ba.common.BADataHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//Parse BMW-TV's response
public class BABmwTvHandler extends DefaultHandler {
	
	private class VideoFormat{
		String format;
		String protocol;
		String url;
		int height;
		int width;
	}
	
	/**
	 * Formats being filled. A format is kept only if the stack is empty once it is popped, so a
	 * nested videoFormat is dropped.
	 */
	private Stack<VideoFormat> stack;
	private List<VideoFormat> videos;
	/**
	 * SAX can deliver one text node across several characters() calls, so text is appended here
	 * and cleared when each child element starts.
	 */
	private StringBuffer buffer = new StringBuffer(128);
	public String url;
	private boolean inVideoFormat = false;
	private BADataHelper helper = BADataHelper.getInstance();
	private Context context;
	private int width;
	private int height;

	public BABmwTvHandler(Context context, int width, int height) {
		super();
		this.context = context;
		this.width = width;
		this.height = height;
	}

	@Override
	public void startDocument() throws SAXException {
		
		videos = new ArrayList<VideoFormat>();
		stack = new Stack<VideoFormat>();
		
		super.startDocument();
	}
	
	@Override
	public void endDocument() throws SAXException {
		getAppropriateVideo();
		super.endDocument();		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// Elements are matched on localName, which SAX fills only when the parser is
		// namespace-aware.
		if ("videoFormat".equals(localName)) {
			inVideoFormat = true;
			stack.push(new VideoFormat());
		}else if ("format".equals(localName)) {
			buffer.setLength(0);
		}else if ("protocol".equals(localName)) {
			buffer.setLength(0);
		}else if ("url".equals(localName)) {
			buffer.setLength(0);
		}else if ("width".equals(localName)) {
			buffer.setLength(0);
		}else if ("height".equals(localName)) {
			buffer.setLength(0);
		}
		super.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if ("videoFormat".equals(localName)) {
			VideoFormat v = stack.pop();
			if(stack.isEmpty()){
				videos.add(v);
			}
			inVideoFormat = false;
		}else if ("format".equals(localName) && inVideoFormat) {
			VideoFormat v = stack.peek();
			v.format = buffer.toString();
		}else if ("protocol".equals(localName) && inVideoFormat) {
			VideoFormat v = stack.peek();
			v.protocol = buffer.toString();
		}else if ("url".equals(localName) && inVideoFormat) {
			VideoFormat v = stack.peek();
			v.url = buffer.toString();
		}else if ("width".equals(localName) && inVideoFormat) {
			VideoFormat v = stack.peek();
			// Non-numeric width or height text makes parseInt throw NumberFormatException, which
			// ends the parse.
			v.width = Integer.parseInt(buffer.toString());
		}else if ("height".equals(localName) && inVideoFormat) {
			VideoFormat v = stack.peek();
			v.height = Integer.parseInt(buffer.toString());
		}
		
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}
	
	/**
	 * Each match overwrites url, so the last matching format in document order wins, not the
	 * largest. Tablets need format "mpeg4hd" over http. Phones need a format ending in "mpeg4"
	 * (case-sensitive), not ogg or webm, over http, and no wider than the given screen width.
	 * Example: a phone 480 wide with formats 320, 640 and 480 wide, in that order, ends with the
	 * 480 stream, because the 640 one is too wide.
	 */
	private void getAppropriateVideo(){
		Log.d("CurrentScreen", "Width = " + width + " Height = " + height);
		boolean tablet = helper.isTablet(context);
		Log.d("CurrentScreen", "is tablet? " + tablet);
		for(VideoFormat video : videos){
			
			//TABLET
			if(tablet && video.format.equalsIgnoreCase("mpeg4hd") && video.protocol.equalsIgnoreCase("http")){
				url = video.url;
				Log.d("CurrentVideoTablet", "Width = " + video.width + " Height = " + video.height);
				Log.d("CurrentVideoTablet", "Format = " + video.format + " Protocol = " + video.protocol);
			}
			//SMARTPHONE
			else if(!tablet && video.format.endsWith("mpeg4") && !video.format.contains("ogg") && !video.format.contains("webm") 
					&& video.protocol.equalsIgnoreCase("http") && width >= video.width){
				url = video.url;
				Log.d("CurrentVideo", "Width = " + video.width + " Height = " + video.height);
				Log.d("CurrentVideo", "Format = " + video.format + " Protocol = " + video.protocol);
			}
		}
	}
		
}
