/*
 * Collects HTTP request parameters into a single-valued map. Form parameters from the servlet are
 * copied first, with repeated values joined by commas. When the content type is not exactly
 * application/x-www-form-urlencoded, the body is also read as text and its key=value pairs are
 * URL-decoded into the same map, replacing earlier entries with the same key.
 */
package com.zalnomex.itil.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 用于获取httpServletRequest的参数
 */
public class GetParametersUtil {
    public static Map<String,String> getParametersMap(HttpServletRequest request,HttpServletResponse response,String encodeSet) throws Exception{
        String contentType =request.getContentType();
        //客户端的请求放在 request.getParameterMap() 这里
        Map<String,String> paramsMap =new HashMap<>();
        Map<String,String[]> params =request.getParameterMap();
        for (Map.Entry<String, String[]> ent : params.entrySet()) {
            //遍历拿到key-value  :
            String k = ent.getKey();
            String[] v = ent.getValue();
            if (null != v) {
                //正常表单请求：{userCode=[test], password=[123]}
                StringBuffer sb = new StringBuffer(1024);
                // Values for one name are joined as "a,b"; deleteCharAt removes the final comma.
                int len = v.length;
                for (int i = 0; i < len; i++) {
                    sb.append(v[i]).append(",");
                }
                sb.deleteCharAt(sb.length()-1);
                paramsMap.put(k, sb.toString());
            }
        }
        // The comparison is on the whole header, so a null content type or one with a charset
        // suffix also causes the body to be read.
        if(!"application/x-www-form-urlencoded".equalsIgnoreCase(contentType)){
            //非正常request post请求
            ServletInputStream inputStream = request.getInputStream();
            if (null == encodeSet) {
                encodeSet = "UTF-8";
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,encodeSet));
            StringBuilder sb = new StringBuilder(1024);
            String line = null;
            //content_type = application/json 的请求{userCode=["""]}，这要时paramsMap会是一个空map
            while((line=br.readLine())!=null) {
                // Joining lines with '&' keeps pairs on separate lines apart during matching.
                sb.append(line).append("&");//防止只传单个变量
            }
            String requestString=sb.toString();
            //用正则匹配出key=value对
            // Keys and values are URL-decoded like request parameters; a value may hold "=".
            Pattern p = Pattern.compile("([^&=]+)=([^&]*)");
            Matcher m = p.matcher(requestString);
            // Body "a=1&b=x=y" gives a=1 and b=x=y, since values may hold '='; a body with no '=',
            // such as JSON, adds nothing.
            while (m.find()) {
                paramsMap.put(URLDecoder.decode(m.group(1), encodeSet), URLDecoder.decode(m.group(2), encodeSet));
            }
        }
        return paramsMap;
    }
}
