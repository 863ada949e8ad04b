#!/bin/bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths and has aapt make
# target/resources.ap_ and the R classes from the app's and the AARs' resources.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
packages=apache.rio.kluas_third:com.thl.thl_advertlibrary
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/classes
  if [[ $aar == */test/* ]]; then
    [ -e $T/aars/main/$name.aar ] && continue
    out=$T/test-classes
  fi
  dir=$T/aar/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $out
  done
  if [[ $out == $T/classes && -n $(ls -A "$dir/res" 2>/dev/null) ]]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages $packages
