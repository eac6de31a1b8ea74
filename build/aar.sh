#!/bin/bash
# 解包 target/aars 下的 aar：classes 放进 target/classes，res 交给 aapt；aapt 生成 R 与 resources.ap_
set -e
T=target
rm -rf $T/aar-unpacked && mkdir -p $T/aar-unpacked $T/classes $T/generated-sources/r
RES=() PKGS=""
for a in $T/aars/*.aar; do
  d=$T/aar-unpacked/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# 清单声明了 permission 时 aapt 会另写一份 Manifest，保留已提交的那份
rm -f $T/generated-sources/r/com/privatia/magicbaby/Manifest.java
