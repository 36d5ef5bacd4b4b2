<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>${appName}</title>
    <link rel="stylesheet" href="${staticUrl}css/site.css">
</head>
<body>
<h1><a href="${baseUrl}">${appName}</a></h1>
<@userinfo>
<#if userinfoData??>
<p id="user">Signed in as <b>${userinfoData.username}</b> <a href="${baseUrl}oauth/logout?state=${baseUrl}">Sign out</a></p>
</#if>
</@userinfo>
<ul id="menu">
<@menu>
<#list menuData as item>
    <li><a href="${item.url}">${item.name}</a></li>
</#list>
</@menu>
</ul>
<select name="sex">
<@dic code="sex">
<#list dicData as item>
    <option value="${item.dicDataTarget}">${item.dicDataAlias}</option>
</#list>
</@dic>
</select>
<script>var sex = ${dicJson("sex")};</script>
</body>
</html>
