#!/usr/bin/env bash
# Unzips each AAR that maven-dependency-plugin copied into target/aar-files to target/aar/<name>/,
# and its classes (classes.jar, libs/*.jar) into target/classes. The values files are written in
# aapt2's dialect; Debian's aapt (v1) reads them once <id> is spelt <item type="id"> and the
# android: attributes of a styleable carry no format of their own.
set -euo pipefail
cd "$1"
mkdir -p classes aar
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d classes; fi
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
  fi
done
