#!/usr/bin/env bash
# Fetches Capacitor and its AARs, whose classes go into target/classes, links their resources, tests.
set -euo pipefail
cd "$(dirname "$0")"
npm ci
cap=node_modules/@capacitor/android/capacitor
mkdir -p target/aar target/assets target/gen && cp -r src/main/assets/. $cap/src/main/assets/. target/assets
cp -r $cap/src/main/java/. target/gen
# The libraries that Capacitor's build.gradle names, at its defaults, and Robolectric's monitor.
{ echo '<ivy-module version="2.0"><info organisation="com.garvenor" module="isletme"/><dependencies>'
  awk -F"'" '/Version = /{v[$2]=$4} /^ *implementation "/{split($0,a,/"|:\$?/)
    print "<dependency org=\""a[2]"\" name=\""a[3]"\" rev=\""v[a[4]]"\"/>"}' $cap/build.gradle
  echo '<dependency org="androidx.test" name="monitor" rev="1.8.0"/></dependencies></ivy-module>'; } > target/ivy.xml
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.6.0 -DoutputDirectory=target
java -jar target/ivy-2.6.0.jar -ivy target/ivy.xml -types aar jar -retrieve 'target/lib/[artifact]-[revision].[ext]'
res="-S $cap/src/main/res" pkgs=
for f in target/lib/*; do
  [[ $f == *.jar ]] && { unzip -qo "$f" -d target/classes; continue; }
  d=target/aar/${f##*/}; unzip -qo "$f" -d $d; unzip -qo $d/classes.jar -d target/classes
  pkgs+=:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
  [ -d $d/res ] || continue
  rm -rf $d/res/*-v[3-9][0-9]* # what Debian's aapt can't read, with lStar and <id>
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
  res+=" -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A target/assets -J target/gen \
  -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk \
  --custom-package com.getcapacitor.android --extra-packages ${pkgs:1}
mvn -B test
