#!/usr/bin/env bash
# Run by Maven (pom.xml) with Capacitor's src/main: puts each AAR's classes in target/classes and has
# Debian's aapt build R classes and target/app.ap_ (resources and assets, for Robolectric) from their res/.
set -euo pipefail
cap=$1 t=target
rm -rf $t/aar $t/assets $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/assets $t/generated-sources/r
cp -r src/main/assets/. $cap/assets/. $t/assets/
res=(-S src/main/res -S "$cap/res") pkgs=com.getcapacitor.android
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] || continue
  # aapt 1 knows neither <id name=…/> nor the API 31 attribute android:lStar
  find "$d/res" -name '*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  [ "$p" = androidx.viewpager ] || pkgs+=:$p
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_ -J $t/generated-sources/r \
  --custom-package com.getcapacitor.android --extra-packages $pkgs
