#!/usr/bin/env python3
"""Recomputes pom.xml's exclude list: python3 tools/exclude-list.py . [--fresh]
--fresh: start from an empty list (bring in every file that now compiles); otherwise start from the pom's list.
Runs 'mvn -o -B clean compile' repeatedly, adding each first-commit file that has a compile error to the list,
until the build succeeds; writes each left-out file's first error to target/excluded-why.tsv (for
tools/readme-lists.py). Errors in any other file (new code, stubs/, example/) stop it: those are fixed, not left out."""
import re,subprocess,sys,os
repo=sys.argv[1]; fresh='--fresh' in sys.argv
os.chdir(repo)
p=open('pom.xml').read()
ex=set() if fresh else set(re.findall(r'<exclude>([^<]+)</exclude>',p.split('first-commit files left out')[1].split('</excludes>')[0]))
def writepom():
    p=open('pom.xml').read()
    start=p.index('\n',p.index('<!-- first-commit files left out'))+1
    end=p.index('                  </excludes>',start)
    p=p[:start]+''.join('                    <exclude>%s</exclude>\n'%e for e in sorted(ex))+p[end:]
    open('pom.xml','w').write(p)
first=set(l[len('src/main/java/'):] for l in subprocess.run(['git','ls-tree','-r','--name-only',
    subprocess.run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[-1]],
    capture_output=True,text=True).stdout.splitlines() if l.startswith('src/main/java/'))
why={}
for it in range(60):
    writepom()
    out=subprocess.run(['mvn','-o','-B','clean','compile'],capture_output=True,text=True).stdout
    open(os.path.join('target','exclude-list.log'),'w').write(out)
    if 'BUILD SUCCESS' in out:
        print('BUILD SUCCESS; excluded:',len(ex))
        open(os.path.join(repo,'target','excluded-why.tsv'),'w').write(''.join('%s\t%s\n'%(f,why.get(f,'')) for f in sorted(ex)))
        break
    errs='\n'.join(l for l in out.splitlines() if l.startswith('[ERROR]'))
    files=set(re.findall(r'target/filtered-src/main/java/([^:\s]+\.(?:kt|java))',errs))
    new=files-ex
    own=[f for f in new if f not in first]
    if own:
        print('errors in files that are not first-commit files (fix them, they are never excluded):', own)
        print('\n'.join(l for l in out.splitlines() if 'ERROR' in l and any(f in l for f in own))[:6000]); sys.exit(1)
    el=out.splitlines()
    for i,l in enumerate(el):
        if not l.startswith('[ERROR]'): continue
        m=re.search(r'target/filtered-src/main/java/([^:\s]+\.(?:kt|java))[:\[]\S*\s*(.*)',l)
        if m and m.group(1) in new and m.group(1) not in why:
            w=m.group(2).strip()
            if w=='cannot find symbol' and i+1<len(el): w+=': '+el[i+1].split('symbol:')[-1].strip()
            why[m.group(1)]=w
    print('round',it,'files with errors',len(files),'newly excluded',len(new),flush=True)
    if not new:
        print('\n'.join([l for l in out.splitlines() if 'ERROR' in l][:60])); sys.exit(1)
    ex|=new
